/*
 * A dispose result whose cleanup does nothing when called.
 */
package com.welvenex.aima.screens.premium

import androidx.compose.runtime.DisposableEffectResult

class PremiumScreenDisposable1 : DisposableEffectResult {
  override fun dispose() {
  }
}
