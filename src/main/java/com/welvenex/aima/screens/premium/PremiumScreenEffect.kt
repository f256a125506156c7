/*
 * Disposable effect body that logs a premium screen view to Analytics each time the effect starts.
 */
package com.welvenex.aima.screens.premium

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.welvenex.aima.Screen
import com.welvenex.aima.core.Analytics

internal object PremiumScreenEffect : (DisposableEffectScope) -> DisposableEffectResult {
  override fun invoke(it: DisposableEffectScope): DisposableEffectResult {
    Analytics.logShowScreen(Screen.Premium.route)
    // The cleanup is empty, so leaving the screen logs nothing.
    return it.onDispose {  }
  }
}
