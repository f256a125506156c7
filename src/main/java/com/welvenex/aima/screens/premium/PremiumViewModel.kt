/*
 * Runs the premium screen. At construction it loads the paywall and its products from Adapty, and
 * it settles the premium flag by checking the stored local value against the remote profile.
 * Results go into PremiumState as Mavericks async values. selectProduct and subscribe then work on
 * the selectedProduct already held in state. Each premium status change, whether from the profile
 * check or a successful purchase, goes through updatePremiumStatus, which writes the local
 * repository and then calls the Firebase function.
 */
package com.welvenex.aima.screens.premium

import android.app.Activity
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.withState
import com.welvenex.aima.R
import com.welvenex.aima.core.getPaywallResult
import com.welvenex.aima.core.getProductsResult
import com.welvenex.aima.data.Event
import com.welvenex.aima.network.FirebaseFunctionsManager
import com.welvenex.aima.repositories.LocalRepository
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class PremiumViewModel(
    initState: PremiumState,
    private val firebaseFunctionsManager: FirebaseFunctionsManager,
    private val localRepository: LocalRepository,
) : MavericksViewModel<PremiumState>(initState) {

    /**
     * Both loads run in separate coroutines, so their state updates may arrive in either order.
     */
    init {
        loadProducts()
        loadPremiumStatus()
    }

    private fun loadProducts() {
        viewModelScope.launch {
            val paywallResult: AdaptyResult<AdaptyPaywall> = Adapty.getPaywallResult(PREMIUM_PAYWALL_ID)
            // If the paywall or products call fails, the paywall and products fields are left
            // unchanged and no Fail is recorded, so they keep their initial-state values.
            if (paywallResult is AdaptyResult.Success<AdaptyPaywall>) {
                setState {
                    copy(paywall = Success(paywallResult.value))
                }
                val productsResult = Adapty.getProductsResult(paywallResult.value)
                if (productsResult is AdaptyResult.Success<List<AdaptyPaywallProduct>>) {
                    val products = productsResult.value
                    setState {
                        // The first product is preselected so that subscribe has a product before
                        // the user picks one.
                        copy(
                            products = Success(products),
                            selectedProduct = Success(products.first())
                        )
                    }
                }
            }
        }
    }

    private fun loadPremiumStatus() {
        viewModelScope.launch {
            val localPremiumStatus = localRepository.getPremiumStatus()

            // The remote profile wins; the local flag is synced when it differs
            Adapty.getProfile { adaptProfile ->
                when (adaptProfile) {
                    is AdaptyResult.Success<AdaptyProfile> -> {
                        // A missing "premium" access level counts as not premium.
                        val isPremium = adaptProfile.value.accessLevels["premium"]?.isActive == true
                        // The local flag is rewritten only when the two values disagree. For
                        // example, local true and remote false writes false both locally and
                        // through the Firebase function.
                        if (isPremium != localPremiumStatus) updatePremiumStatus(isPremium)

                        setState {
                            copy(isPremium = Success(isPremium))
                        }
                    }
                    is AdaptyResult.Error -> {
                        setState {
                            // On error the local flag is left as it was.
                            copy(isPremium = Fail(adaptProfile.error))
                        }
                    }
                }
            }
        }
    }

    fun clearEvent() {
        // The pending message stays in state until this resets it to null.
        setState { copy(event = null) }
    }

    fun selectProduct(product: AdaptyPaywallProduct) {
        setState { copy(selectedProduct = Success(product)) }
    }

    fun subscribe(activity: Activity) {
        // Reads the current state synchronously. Any value other than Success, such as while
        // products are still loading, leads to the no_product message.
        val product = withState(this) { it.selectedProduct }
        if (product is Success<AdaptyPaywallProduct>) {
            Adapty.makePurchase(activity, product()) { profileResult ->
                if (profileResult is AdaptyResult.Success<AdaptyProfile>) {
                    updatePremiumStatus(true)
                    setState {
                        copy(isPremium = Success(true))
                    }
                } else {
                    // Any non-success purchase result shows the generic error message.
                    setState { copy(event = Event.Message(R.string.unknown_error)) }
                }
            }
        } else {
            setState { copy(event = Event.Message(R.string.no_product)) }
        }
    }

    private fun updatePremiumStatus(isPremium: Boolean) {
        viewModelScope.launch {
            // The local store is written before the Firebase call, inside one coroutine, so
            // callers in Adapty callbacks do not wait on either write.
            localRepository.setPremiumStatus(isPremium)
            firebaseFunctionsManager.setPremium(isPremium)
        }
    }

    companion object : MavericksViewModelFactory<PremiumViewModel, PremiumState> {

        private const val PREMIUM_PAYWALL_ID = "avatar_studio_default"

        override fun create(
            viewModelContext: ViewModelContext,
            state: PremiumState
        ): PremiumViewModel {
            // Koin resolves both dependencies lazily from the hosting activity when they are
            // passed to the constructor.
            val firebaseFunctionsManager: FirebaseFunctionsManager by viewModelContext.activity.inject()
            val localRepository: LocalRepository by viewModelContext.activity.inject()
            return PremiumViewModel(
                state,
                firebaseFunctionsManager,
                localRepository
            )
        }
    }
}
