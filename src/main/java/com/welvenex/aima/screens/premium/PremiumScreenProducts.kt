/*
 * Selector that returns the paywall product list from premium state, kept as Async so callers can
 * react to loading, success or failure.
 */
package com.welvenex.aima.screens.premium

import com.adapty.models.AdaptyPaywallProduct
import com.airbnb.mvrx.Async

internal object PremiumScreenProducts : (PremiumState) ->
    Async<List<AdaptyPaywallProduct>> {
  override fun invoke(it: PremiumState): Async<List<AdaptyPaywallProduct>> {
    return it.products
  }
}
