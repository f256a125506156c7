/*
 * Uploads the state's photos for one id and tracks each photo's progress in state, then navigates
 * to the result screen once all have succeeded. Creation starts the upload, which runs only while
 * uploadStatus is None and moves it to Loading. Progress callbacks from the repository update
 * photoUploadingResult. When every photo in the list maps to Success, the status becomes Finished
 * and a navigation event built from id and selectedSubject is stored in state.
 */
package com.welvenex.aima.screens.upload

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.withState
import com.welvenex.aima.data.Event
import com.welvenex.aima.data.PhotoUploadProgress
import com.welvenex.aima.data.UploadStatus
import com.welvenex.aima.data.resultNavType
import com.welvenex.aima.network.FirebaseStorageRepository
import com.welvenex.aima.screens.resultprogress.ResultArgs
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope

class UploadingViewModel(
    initState: UploadingState,
    private val firebaseStorageRepository: FirebaseStorageRepository
) :
    MavericksViewModel<UploadingState>(initState) {
    init {
        viewModelScope.launch {
            startUploading()
        }
    }

    /**
     * The None check makes a second call, or a state restored as Loading or Finished, a no-op, so
     * photos are not uploaded twice.
     */
    private fun startUploading() {
        val uploadStatus = withState(this) { it.uploadStatus }
        if (uploadStatus == UploadStatus.None) {
            setState { copy(uploadStatus = UploadStatus.Loading) }
            viewModelScope.launch {
                val photos = withState(this@UploadingViewModel) { it.photos }
                // id must be set in the initial state: a null id throws here, before the
                // repository is called.
                val id = withState(this@UploadingViewModel) { it.id }!!
                firebaseStorageRepository.loadPhotos(
                    id,
                    photos,
                    { filePath ->
                        // A failed photo stays Fail, so the upload is never marked finished.
                        setState {
                            copy(photoUploadingResult = photoUploadingResult + (filePath to PhotoUploadProgress.Fail))
                        }
                    }
                ) { filePath, progress ->
                    withState { state ->

                        val uploadProgress = if (progress != 100.0) {
                            PhotoUploadProgress.Loading(progress)
                        } else {

                            PhotoUploadProgress.Success
                        }

                        // The map is copied from the state snapshot read in this callback, updated
                        // and written back whole, so the completion check below sees this photo's
                        // new entry even though setState applies later.
                        val progressMap =
                            state.photoUploadingResult.toMutableMap().apply {
                                put(filePath, uploadProgress)
                            }

                        setState {
                            copy(photoUploadingResult = progressMap)
                        }

                        // All photos done: mark finished and navigate to the result screen
                        if (photos.all { photo -> progressMap[photo] is PhotoUploadProgress.Success }) {
                            setState {
                                copy(uploadStatus = UploadStatus.Finished)
                            }
                            // selectedSubject must be non-null once the upload finishes, or
                            // building the result route throws.
                            val subject = withState(this@UploadingViewModel) { it.selectedSubject }!!
                            val route = resultNavType.getRoute(ResultArgs(id, subject))
                            val event = Event.Navigate(
                                route = route, true
                            )
                            setState { copy(event = event) }
                        }
                    }
                }
            }
        }
    }

    companion object : MavericksViewModelFactory<UploadingViewModel, UploadingState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: UploadingState
        ): UploadingViewModel {
            // The repository is resolved from the activity's Koin scope, so a
            // FirebaseStorageRepository binding must exist there when the screen is created.
            return UploadingViewModel(state, viewModelContext.activity.getKoinScope().get())
        }
    }
}
