/*
 * Immutable Mavericks state for the premium screen, tracking the paywall, its product list, the
 * selected product and premium status as Async results.
 */
package com.welvenex.aima.screens.premium

import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.welvenex.aima.data.Event

/**
 * Every Async field starts Uninitialized and event stays null until set.
 */
data class PremiumState(
    val paywall: Async<AdaptyPaywall> = Uninitialized,
    val products: Async<List<AdaptyPaywallProduct>> = Uninitialized,
    val selectedProduct: Async<AdaptyPaywallProduct> = Uninitialized,
    val event: Event? = null,
    val isPremium: Async<Boolean> = Uninitialized
) : MavericksState
