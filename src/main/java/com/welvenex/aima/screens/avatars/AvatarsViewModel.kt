/*
 * Builds the avatars screen's list of collections from the ids stored in the local repository. On
 * creation the list is marked Loading, and each stored id gets a coroutine that follows that id's
 * result in Firestore. While the result is not completed, an empty, not-done entry is shown. Once
 * it is completed, the coroutine starts following the prompts and stops following the result.
 * Every update goes through setCollection, which keeps one entry per id, and createNewAvatar
 * clears the last payment id and stage before it asks to navigate.
 */
package com.welvenex.aima.screens.avatars

import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.welvenex.aima.Screen
import com.welvenex.aima.data.CollectionModel
import com.welvenex.aima.data.Event
import com.welvenex.aima.data.Status
import com.welvenex.aima.network.FirestoreDataSource
import com.welvenex.aima.repositories.LocalRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class AvatarsViewModel(
    initState: AvatarsState,
    private val firestoreDataSource: FirestoreDataSource,
    private val localRepository: LocalRepository,
) :
    MavericksViewModel<AvatarsState>(initState) {

    init {
        viewModelScope.launch {
            // With no stored ids there is no collection to wait for, so the list is empty at once.
            setState { copy(collections = Loading()) }
            // The position of each id in this list becomes its index, so the order of the stored
            // ids sets the numbering.
            val collectionIds = localRepository.getCollectionPaymentIds()
            if (collectionIds.isEmpty()) setState { copy(collections = Success(emptyList())) }
            collectionIds.forEachIndexed { index, id ->
                collectResultModel(id, index)
            }
        }
    }

    /**
     * As an extension on the init coroutine's scope, the launched listener is that coroutine's
     * child, and cancel() below ends only this launched coroutine.
     */
    private fun CoroutineScope.collectResultModel(id: String, index: Int) {
        launch {
            firestoreDataSource.getResult(id).collect { resultModelResponse ->
                val resultModel = resultModelResponse?.mapToResultModel()
                if (resultModel?.status == Status.COMPLETED) {
                    // Prompts are collected in viewModelScope, not in this coroutine, so they keep
                    // updating after cancel() below stops the result listener, until the view
                    // model is cleared.
                    viewModelScope.launch {
                        firestoreDataSource.getPromptsFlow(id)
                            .collect { list ->
                                if (list.size >= 7) {
                                    setCollection(
                                        CollectionModel(
                                            id = id,
                                            index = index + 1,
                                            list,
                                            date = resultModel?.date,
                                            isDone = true,
                                        )
                                    )
                                }
                            }
                    }
                    // Training is completed, stop listening for result updates
                    cancel()
                } else {
                    setCollection(
                        CollectionModel(
                            id = id,
                            index = index + 1,
                            emptyList(),
                            date = resultModel?.date,
                            isDone = false,
                        )
                    )
                }
            }
        }
    }

    private fun setCollection(newCollectionModel: CollectionModel) {
        // Loading or failed collections yield null here, which orEmpty turns into an empty list to
        // add to.
        withState { state ->
            setState {
                copy(
                    collections = Success(
                        state.collections.invoke()
                            .orEmpty()
                            .toMutableList()
                            .apply {
                                // Removing and then adding moves an updated entry to the end: with
                                // [A, B], an update to A gives [B, A].
                                if (this.any { collectionModel -> collectionModel.id == newCollectionModel.id }) {
                                    removeIf { collectionModel -> collectionModel.id == newCollectionModel.id }
                                }
                                add(newCollectionModel)
                            }
                    )
                )
            }
        }
    }

    fun createNewAvatar() {
        viewModelScope.launch {
            // The stored payment id and stage are cleared before the navigation event is set, so
            // the next screen starts without them.
            localRepository.removeLastPaymentIdAndStage()
            setState {
                copy(
                    event = Event.Navigate(
                        route = Screen.Description.route,
                        isPopUp = true
                    )
                )
            }
        }
    }

    companion object : MavericksViewModelFactory<AvatarsViewModel, AvatarsState> {

        override fun create(
            viewModelContext: ViewModelContext,
            state: AvatarsState
        ): AvatarsViewModel {
            // Both dependencies are resolved lazily from the activity's Koin scope, on first use
            // when the view model is constructed.
            val fireStoreDataSource: FirestoreDataSource by viewModelContext.activity.inject()
            val localRepository: LocalRepository by viewModelContext.activity.inject()
            return AvatarsViewModel(
                state,
                fireStoreDataSource,
                localRepository
            )
        }
    }
}
