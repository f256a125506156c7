/*
 * A second dispose result that also runs no cleanup.
 */
package com.welvenex.aima.screens.premium

import androidx.compose.runtime.DisposableEffectResult

class PremiumScreenDisposable2 : DisposableEffectResult {
  override fun dispose() {
  }
}
