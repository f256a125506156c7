/*
 * Selector that returns the paywall from premium state unchanged, so callers see its Async
 * loading, success or failure.
 */
package com.welvenex.aima.screens.premium

import com.adapty.models.AdaptyPaywall
import com.airbnb.mvrx.Async

internal object PremiumScreenPaywall : (PremiumState) -> Async<AdaptyPaywall> {
  override fun invoke(it: PremiumState): Async<AdaptyPaywall> {
    return it.paywall
  }
}
