/*
 * Returns the isPremium async value from a PremiumState, so callers can read premium status as an
 * Async flag.
 */
package com.welvenex.aima.screens.collection

import com.airbnb.mvrx.Async
import com.welvenex.aima.screens.premium.PremiumState

internal object CollectionScreenIsPremium : (PremiumState) -> Async<Boolean> {
    override fun invoke(state: PremiumState): Async<Boolean> {
        return state.isPremium
    }
}
