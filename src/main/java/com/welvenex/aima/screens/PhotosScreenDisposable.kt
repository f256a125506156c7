package com.welvenex.aima.screens

import androidx.compose.runtime.DisposableEffectResult

// Nothing to release when the screen leaves the composition
class PhotosScreenDisposable : DisposableEffectResult {
    /**
     * Used as a DisposableEffect result; leaving the screen releases nothing.
     */
    override fun dispose() {
    }
}
