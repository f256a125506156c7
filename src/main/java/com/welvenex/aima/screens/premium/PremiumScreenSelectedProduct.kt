/*
 * Selector that returns the currently selected product from premium state, left wrapped in Async
 * rather than reduced to a plain value.
 */
package com.welvenex.aima.screens.premium

import com.adapty.models.AdaptyPaywallProduct
import com.airbnb.mvrx.Async

internal object PremiumScreenSelectedProduct : (PremiumState) ->
    Async<AdaptyPaywallProduct> {
  override fun invoke(it: PremiumState): Async<AdaptyPaywallProduct> {
    return it.selectedProduct
  }
}
