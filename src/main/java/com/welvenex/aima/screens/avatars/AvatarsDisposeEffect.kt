/*
 * Disposal result whose dispose does nothing, for effects that need no cleanup.
 */
package com.welvenex.aima.screens.avatars

import androidx.compose.runtime.DisposableEffectResult

class AvatarsDisposeEffect : DisposableEffectResult {
    override fun dispose() = Unit
}
