/*
 * Drives the result-progress screen state. It observes a purchase's result from Firestore, maps it
 * to a model and publishes it, and falls back to a locally stored last order time when the model
 * has no date. When no result exists yet, it asks Firebase Functions once to create the model,
 * passing the device push token, and saves the order time locally on success. It also mirrors the
 * saved notification toggle into state and builds the route to the collection screen.
 */
package com.welvenex.aima.screens.resultprogress

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.withState
import com.google.firebase.messaging.FirebaseMessaging
import com.welvenex.aima.Screen
import com.welvenex.aima.data.Event
import com.welvenex.aima.network.FirebaseFunctionsManager
import com.welvenex.aima.network.FirestoreDataSource
import com.welvenex.aima.repositories.LocalRepository
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class ResultViewModel(
    initState: ResultState,
    private val firestoreDataSource: FirestoreDataSource,
    private val localRepository: LocalRepository,
    private val firebaseFunctionsManager: FirebaseFunctionsManager,
) : MavericksViewModel<ResultState>(initState) {

    init {
        viewModelScope.launch {
            // Without a purchase id, nothing is observed and no model is requested.
            val id = withState(this@ResultViewModel) { it.purchaseId } ?: return@launch

            // Both flags live across every emission of the single collect below, so the creation
            // request and the local order-time subscription each happen at most once per
            // ViewModel.
            var isModelCreated = false
            var isOrderTimeObserved = false

            firestoreDataSource.getResult(id).collect {
                if (it != null) {
                    val model = it.mapToResultModel()

                    setState { copy(result = Success(model)) }

                    if (model.date == null) {
                        // Launched separately because collect suspends, which would block further
                        // getResult emissions, and only once, as it keeps collecting.
                        if (!isOrderTimeObserved) {
                            viewModelScope.launch {
                                subToLocalLastOrderTime()
                            }
                            isOrderTimeObserved = true
                        }
                    } else {
                        setState { copy(orderTime = model.date) }
                    }
                } else {
                    // no result yet: request model creation once, with the push token if available
                    if (!isModelCreated) {
                        // A failed token lookup becomes null, and creation still goes ahead
                        // without a token.
                        val token = getPushToken().getOrNull()

                        createModel(token)

                        isModelCreated = true
                    }

                    // A missing result is published as Fail on every null emission, including
                    // those after the creation request was sent.
                    setState { copy(result = Fail(NullPointerException())) }
                }
            }
        }

        viewModelScope.launch {
            // при открытии экрана показываем тумблер включения уведомления согласно сохраненным данным.
            localRepository.getNotificationStatus().let { isNotificationEnabled ->
                setState { copy(isNotificationEnabled = isNotificationEnabled) }
            }
        }
    }

    fun navigateToCollection() {
        viewModelScope.launch {
            // Throws if purchaseId is null.
            val id = withState(this@ResultViewModel) { it.purchaseId }!!
            // indexOf returns -1 for an id that isn't stored, giving index 0; an id stored at
            // position 2 gives index 3.
            val index = localRepository.getCollectionPaymentIds().indexOf(id) + 1
            val route = "${Screen.Collection.route}/$id/$index"
            setState { copy(event = Event.Navigate(route)) }
        }
    }

    fun setNotificationStatus(isEnabled: Boolean) {
        viewModelScope.launch {
            // State changes only after the setting has been persisted.
            localRepository.setNotification(isEnabled)

            setState { copy(isNotificationEnabled = isEnabled) }
        }
    }

    private suspend fun getPushToken(): Result<String> {
        // Suspends until the success or failure listener of the token task resumes it.
        return suspendCoroutine { continuation ->
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener {
                    continuation.resume(Result.success(it))
                }
                .addOnFailureListener {
                    continuation.resume(Result.failure(it))
                }
        }
    }

    private suspend fun subToLocalLastOrderTime() {
        // Each stored date overwrites orderTime. collect does not return while the flow stays
        // open, which is why the caller launches this in its own coroutine.
        localRepository.getLastOrderTime().collect { date ->
            setState { copy(orderTime = date) }
        }
    }

    /**
     * Reads a state snapshot at call time. If selectedSubject is null, no request is sent, yet the
     * caller still marks creation as done, so it is never retried.
     */
    private fun createModel(pushToken: String?) = withState { state ->
        viewModelScope.launch {
            val purchaseId: String = state.purchaseId!!

            state.selectedSubject?.let {
                val result = firebaseFunctionsManager.createTuneRequest(
                    purchaseId,
                    it.name,
                    pushToken
                )

                // On failure the stored order time is left unchanged.
                if (result.isSuccess) {
                    // при успешном создании модели сохраняем дату в БД
                    localRepository.saveLastOrderTime(Date().time)
                }
            }
        }
    }

    /**
     * Sends the test request without a purchase id or subject, and on success records the current
     * time the same way createModel does.
     */
    private fun createTestModel() {
        viewModelScope.launch {
            val result = firebaseFunctionsManager.createTuneRequestTest()

            if (result.isSuccess) {
                // при успешном создании модели сохраняем дату в БД
                localRepository.saveLastOrderTime(Date().time)
            }
        }
    }

    companion object : MavericksViewModelFactory<ResultViewModel, ResultState> {

        override fun create(viewModelContext: ViewModelContext, state: ResultState): ResultViewModel {
            val activity = viewModelContext.activity
            // The by inject delegates are lazy, so each dependency is resolved from the activity's
            // Koin context when it is passed to the constructor.
            val firestoreDataSource: FirestoreDataSource by activity.inject()
            val localRepository: LocalRepository by activity.inject()
            val firebaseFunctionsManager: FirebaseFunctionsManager by activity.inject()

            return ResultViewModel(state, firestoreDataSource, localRepository, firebaseFunctionsManager)
        }
    }
}
