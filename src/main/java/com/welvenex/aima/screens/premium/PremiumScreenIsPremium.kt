/*
 * Selector that returns the premium status from premium state, still wrapped in Async.
 */
package com.welvenex.aima.screens.premium

import com.airbnb.mvrx.Async

internal object PremiumScreenIsPremium : (PremiumState) -> Async<Boolean> {
  override fun invoke(it: PremiumState): Async<Boolean> {
    return it.isPremium
  }
}
