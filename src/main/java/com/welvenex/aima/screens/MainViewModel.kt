/*
 * Keeps the main screen's state in line with local storage and the Adapty paywall. On creation it
 * starts three coroutines that run side by side: one mirrors the stored photo set into state, one
 * restores where the user left off, and one loads the paywall product. Because the product load
 * may still be running, makePurchase falls back to loading the product itself. Navigation and
 * messages go to the UI through the event and intentEvent fields, and the UI clears them after
 * handling them. A successful purchase saves the purchase id and moves to uploading, using the
 * photos and subject already held in state.
 */
package com.welvenex.aima.screens

import android.app.Activity
import android.util.Log
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.withState
import com.welvenex.aima.R
import com.welvenex.aima.Screen
import com.welvenex.aima.core.Analytics
import com.welvenex.aima.core.getPaywallResult
import com.welvenex.aima.core.getProductsResult
import com.welvenex.aima.data.Event
import com.welvenex.aima.data.Stage
import com.welvenex.aima.data.Subject
import com.welvenex.aima.data.uploadingNavType
import com.welvenex.aima.repositories.LocalRepository
import com.welvenex.aima.screens.upload.UploadingArgs
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class MainViewModel(
    initState: PhotosState,
    private val localRepository: LocalRepository,
) : MavericksViewModel<PhotosState>(initState) {

    companion object : MavericksViewModelFactory<MainViewModel, PhotosState> {
        private const val PAYWALL_ID = "default"

        override fun create(viewModelContext: ViewModelContext, state: PhotosState): MainViewModel {
            // The repository is resolved lazily through Koin from the hosting activity, and
            // Mavericks calls this factory when it builds the view model.
            val localRepository: LocalRepository by viewModelContext.activity.inject()
            return MainViewModel(
                state,
                localRepository
            )
        }
    }

    init {
        viewModelScope.launch {
            // The collection runs for as long as the scope is alive. Each emission replaces photos
            // with a list copy of the set, so stored paths can't repeat.
            localRepository.getPhotosFlow().collect { photosSet ->
                setState {
                    copy(photos = Success(photosSet.toList()))
                }
            }
        }

        viewModelScope.launch {
            // This runs in its own coroutine so that restoring navigation never waits on the
            // endless photo collection above.
            proceedUserNavigationProgress()
        }

        viewModelScope.launch {
            loadProduct()
        }
    }

    private suspend fun proceedUserNavigationProgress() {
        // valueOf throws if the stored string matches no Stage name. The same applies to
        // Subject.valueOf below for anything other than the mapped legacy value.
        val stage = localRepository.getUserStage()?.let { Stage.valueOf(it) }
        val collectionPaymentIds = localRepository.getCollectionPaymentIds()
        val selectedSubject = localRepository.getSelectedSubject()?.let { selectedSubject ->
            // Legacy stored value mapped to its current subject
            if (selectedSubject == "NON_BINARY") {
                Subject.PERSON
            } else Subject.valueOf(selectedSubject)
        }

        selectedSubject?.let {
            setState {
                copy(selectedSubject = Success(it))
            }
        }

        // With no paid collections, the user resumes their saved stage, if there is one. Otherwise
        // the route is uploading only when the stage is Uploading and both a last purchase id and
        // a subject exist; in every other case it is Avatars. Both of these routes pop the back
        // stack.
        if (collectionPaymentIds.isEmpty()) {
            stage?.let {
                navigateToStage(it)
            }
        } else {
            val lastPurchaseId = localRepository.getLastPurchaseId()
            val route: String =
                if (stage == Stage.Uploading
                    && lastPurchaseId != null
                    && selectedSubject != null
                ) {
                    // first() takes a single snapshot of the stored photos instead of collecting
                    // the flow.
                    val photos = localRepository.getPhotosFlow().first()
                    uploadingNavType.getRoute(
                        UploadingArgs(
                            lastPurchaseId,
                            photos.toList(),
                            selectedSubject
                        )
                    )
                } else Screen.Avatars.route
            setState {
                copy(event = Event.Navigate(route = route, isPopUp = true))
            }
        }
    }

    private suspend fun navigateToStage(stage: Stage) {
        // Uploading and ResultProgress emit no navigation on this path. Every other stage
        // navigates to its own route and pops the back stack only when isClear() is true.
        when (stage) {
            Stage.Uploading -> return
            Stage.ResultProgress -> return
            else -> {
                val route = stage.getStageRoute()
                setState {
                    copy(event = Event.Navigate(route = route, isPopUp = stage.isClear()))
                }
            }
        }
    }

    fun saveUserStage(stage: Stage) {
        viewModelScope.launch {
            localRepository.saveUserStage(stage)
        }
    }

    fun navigateToCollection(id: String) {
        viewModelScope.launch {
            val collectionIds = localRepository.getCollectionPaymentIds()
            // indexOf returns -1 for an unknown id, so the page is the 1-based position, or 0 when
            // the id is missing. For example, with ids [a, b, c], id b gives 1 + 1 = 2 and the
            // route ".../b/2".
            val indexForPage = collectionIds.indexOf(id) + 1
            setState {
                copy(
                    intentEvent = Event.Navigate(
                        route = "${Screen.Collection.route}/$id/$indexForPage"
                    )
                )
            }
        }
    }

    fun makePurchase(activity: Activity) {
        viewModelScope.launch {
            val productUsed: AdaptyPaywallProduct? =
                withState(this@MainViewModel) { it.product() } ?: loadProduct()
            if (productUsed == null) {
                Analytics.logPaymentResult(
                    Result.failure(
                        NullPointerException("Product is still null")
                    )
                )
                setState {
                    copy(event = Event.Message(R.string.no_product))
                }
            } else {
                // Adapty calls the callback when the purchase finishes. Every branch ends by
                // publishing exactly one event, either a navigation or a message.
                Adapty.makePurchase(
                    activity = activity,
                    product = productUsed,
                    callback = object : ResultCallback<AdaptyProfile> {
                        override fun onResult(result: AdaptyResult<AdaptyProfile>) {
                            val event: Event = when (result) {
                                is AdaptyResult.Success -> {
                                    Analytics.logPaymentResult(Result.success(Unit))
                                    // The latest non-subscription purchase is chosen only for this
                                    // product's vendor id. A null profile or no matching purchase
                                    // leads to the unknown_error message.
                                    val latestPurchase = result.value?.getLatestPurchase(
                                        productUsed.vendorProductId
                                    )
                                    val latestPurchaseId: String? =
                                        latestPurchase?.purchaseId
                                    latestPurchaseId?.let {
                                        // Saving runs in the background. The paymentId state and
                                        // the navigation event are produced without waiting for
                                        // it.
                                        viewModelScope.launch {
                                            localRepository.saveLastPurchaseId(latestPurchaseId)
                                            localRepository.saveCollectionPaymentId(
                                                latestPurchaseId
                                            )
                                        }
                                        setState {
                                            copy(paymentId = it)
                                        }
                                        // This needs both photos and selectedSubject to be Success
                                        // in state. Otherwise the !! calls in the helper throw.
                                        getSuccessPaymentNavigationEvent(it)
                                    } ?: Event.Message(R.string.unknown_error)
                                }

                                is AdaptyResult.Error -> {
                                    Analytics.logPaymentResult(Result.failure(result.error))
                                    Event.Message(R.string.unknown_error)
                                }
                            }
                            setState {
                                copy(event = event)
                            }
                        }
                    }
                )
            }
        }
    }

    private fun getSuccessPaymentNavigationEvent(id: String): Event.Navigate {
        // Invoking each Async returns its value only for Success and null for every other state.
        val photos = withState(this) { it.photos }()!!
        val selectedSubject = withState(this) { it.selectedSubject }()!!
        val arguments = UploadingArgs(
            id = id,
            photos = photos,
            subjects = selectedSubject
        )
        val route = uploadingNavType.getRoute(arguments)
        return Event.Navigate(route = route, isPopUp = true)
    }

    private suspend fun loadProduct(): AdaptyPaywallProduct? {
        // If the paywall can't be fetched, the error is stored under product, not paywall, and the
        // caller gets null.
        val paywallResult = Adapty.getPaywallResult(PAYWALL_ID)
        if (paywallResult is AdaptyResult.Error) {
            Analytics.logProductLoading(Result.failure(paywallResult.error))
            setState {
                copy(product = Fail(paywallResult.error))
            }
            return null
        } else {
            // The only other outcome is Success, so the cast holds.
            paywallResult as AdaptyResult.Success
            setState {
                copy(paywall = Success(paywallResult.value))
            }
            val products = Adapty.getProductsResult(paywallResult.value)
            return when (products) {
                is AdaptyResult.Error -> {
                    Analytics.logProductLoading(Result.failure(products.error))
                    setState {
                        copy(product = Fail(products.error))
                    }
                    null
                }

                is AdaptyResult.Success -> {
                    // Only the first product is used. An empty list logs a failure and returns
                    // null but leaves the product state as it was.
                    products.value.firstOrNull()
                        ?.also { firstProduct ->
                            setState {
                                copy(product = Success(firstProduct))
                            }
                        } ?: run {
                        Analytics.logProductLoading(
                            Result.failure(
                                NullPointerException("product list is empty")
                            )
                        )
                        null
                    }

                }
            }


        }
    }

    private fun AdaptyProfile.getLatestPurchase(productId: String): AdaptyProfile.NonSubscription? {
        // A profile with no non-subscription entry for the id returns null.
        val purchases = this.nonSubscriptions[productId] ?: return null

        fun convertToMillis(purchase: AdaptyProfile.NonSubscription): Long {
            // The pattern expects six fraction digits and a numeric zone offset. A null parse
            // result maps to -1, which ranks that purchase below any real timestamp.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.getDefault())
            val date = sdf.parse(purchase.purchasedAt)
            return date?.time ?: -1
        }

        // maxByOrNull picks the purchase with the latest purchasedAt in epoch millis. If several
        // share the maximum, the first of them wins.
        return purchases.maxByOrNull { purchase ->
            convertToMillis(purchase)
        }
    }

    /**
     * State is updated at once, while the write to storage finishes in the background.
     */
    fun selectSubject(subject: Subject) {
        viewModelScope.launch {
            localRepository.saveSelectedSubject(subject = subject)
        }
        Log.d("SubjectTest", subject.name)
        setState {
            copy(selectedSubject = Success(subject))
        }
    }

    /**
     * Only storage changes here. The photos in state update when the flow collected in init emits.
     */
    fun addPhoto(path: String) {
        viewModelScope.launch {
            localRepository.addPhoto(path)
        }
    }

    fun removePhoto(path: String) {
        viewModelScope.launch {
            localRepository.removePhoto(path)
        }
    }

    /**
     * Events stay in state until the UI calls clearEvent, so the same event can be handled again
     * if it is not cleared.
     */
    fun setEvent(event: Event) {
        setState {
            copy(event = event)
        }
    }

    fun clearEvent() {
        setState {
            copy(event = null)
        }
    }

    fun clearIntentEvent() {
        setState {
            copy(intentEvent = null)
        }
    }
}
