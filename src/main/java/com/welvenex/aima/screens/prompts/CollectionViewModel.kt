/*
 * Backs a screen for one purchased collection, keyed by the state's purchaseId. Prompts, the
 * result subject and the locally saved collection are pulled in at creation and written into
 * CollectionState; user actions then read that state through withState. Likes, dislikes and
 * favourite images are persisted by rewriting the whole CollectionEntity through the DAO, whose
 * flow feeds the changed row back into state. Sharing, downloading and feedback report outcomes by
 * setting a one-shot Event that the screen consumes and resets with clearEvent.
 */
package com.welvenex.aima.screens.prompts

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.withState
import com.welvenex.aima.R
import com.welvenex.aima.core.Analytics
import com.welvenex.aima.data.CollectionEntity
import com.welvenex.aima.data.Event
import com.welvenex.aima.data.PromptLikeStatus
import com.welvenex.aima.data.PromptsEntity
import com.welvenex.aima.data.RateTagModel
import com.welvenex.aima.database.AppDatabase
import com.welvenex.aima.network.FirestoreDataSource
import com.welvenex.aima.repositories.LocalRepository
import com.welvenex.aima.screens.collection.PROMPT_IMAGES_COUNT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Dependencies come from the companion factory, so Mavericks must build this class rather than
 * callers constructing it directly.
 */
class CollectionViewModel(
    initState: CollectionState,
    private val firestoreDataSource: FirestoreDataSource,
    private val localRepository: LocalRepository,
    private val dataBase: AppDatabase,
) :
    MavericksViewModel<CollectionState>(initState) {

    /**
     * Shared by downloadFavourites and downloadAll, so only one bulk download loop runs at a time.
     */
    private var downloadJob: Job? = null

    init {
        // Each loader below does nothing when purchaseId is null, leaving its Async field at its
        // initial value.
        val id = withState(this) { it.purchaseId }

        viewModelScope.launch {
            id?.let {
                // Collected for the model's lifetime, so every later emission replaces the prompts
                // list in state.
                firestoreDataSource.getPromptsFlow(id).collect { prompts ->
                    Log.d("PromptCount", prompts.size.toString())
                    setState { copy(prompts = Success(prompts)) }
                }
            }
        }

        viewModelScope.launch {
            id?.let {
                // Only the first emission is taken; if the flow completes empty, subject is never
                // set.
                firestoreDataSource.getResult(it).firstOrNull()?.mapToResultModel()
                    ?.let { result ->
                        setState { copy(subject = Success(result.subject)) }
                    }
            }
        }

        viewModelScope.launch {
            id?.let {
                // Null rows are skipped, so a removed row leaves the last saved entity in state.
                dataBase.collectionDao().findById(it).collect() { collection ->
                    collection?.let {
                        setState { copy(savedCollectionEntity = Success(collection)) }
                    }
                }
            }
        }
    }

    fun setEvent(event: Event) = setState {
        copy(event = event)
    }

    /**
     * Toggles membership: with favourites [a, b], liking b gives [a] and liking c gives [a, b, c].
     * With no saved entity yet, a new row is inserted holding only this image, which relies on
     * purchaseId being set.
     */
    fun likePhoto(image: String) {
        viewModelScope.launch() {
            withState(this@CollectionViewModel) { it.savedCollectionEntity() }?.let {
                val likedPhotos = it.favouriteImages.toMutableList()
                if (likedPhotos.contains(image)) {
                    likedPhotos.remove(image)
                } else {
                    likedPhotos.add(image)
                }
                dataBase.collectionDao().updateCollection(it.copy(favouriteImages = likedPhotos))
            } ?: run {
                dataBase.collectionDao().insertCollection(
                    CollectionEntity(
                        id = withState(this@CollectionViewModel) { it.purchaseId }!!,
                        favouriteImages = listOf(image),
                    )
                )
            }
        }
    }

    fun dislikePrompt(id: String) {
        viewModelScope.launch() {
            updatePromptInCollection(PromptsEntity(id = id, likeStatus = PromptLikeStatus.DISLIKED.name))
        }
    }

    fun likePrompt(id: String) {
        viewModelScope.launch() {
            updatePromptInCollection(PromptsEntity(id = id, likeStatus = PromptLikeStatus.LIKED.name))
        }
    }

    /**
     * Replaces any entry with the same id and appends the new one, so the changed prompt moves to
     * the end: [p1, p2] with p1 disliked becomes [p2, p1 DISLIKED].
     */
    private suspend fun updatePromptInCollection(promptEntity: PromptsEntity) {
        withState(this) { it.savedCollectionEntity() }?.let {
            val prompts = it.prompts
                .filter { oldPrompt -> oldPrompt.id != promptEntity.id }
                .plus(promptEntity)
            dataBase.collectionDao().updateCollection(it.copy(prompts = prompts))
        } ?: run {
            dataBase.collectionDao().insertCollection(
                CollectionEntity(
                    id = withState(this) { it.purchaseId!! },
                    favouriteImages = emptyList(),
                    prompts = listOf(promptEntity)
                )
            )
        }
    }

    /**
     * Each offered tag is paired with whether the user selected it, so unselected tags are
     * reported too.
     */
    fun sendRateFeedback(
        context: Context,
        rate: Int,
        tags: List<RateTagModel>,
        comment: String
    ) {
        // The subject is passed on even when it has not loaded yet.
        val subject = withState(this) { it.subject() }
        val selectedTags = withState(this) { it.selectedTags }
        Analytics.logRateFeedback(
            context = context,
            rate = rate,
            tags = tags.map { it to selectedTags.contains(it) },
            comment = comment,
            subject = subject
        )
    }

    fun clearEvent() = setState {
        copy(event = null)
    }

    /**
     * Reads from the cache copy; a null uri from a missing prompt or a failed download is surfaced
     * as the generic error message.
     */
    fun shareImage(index: Int) {
        viewModelScope.launch() {
            val uri = downloadImage(index, true) { text -> Analytics.logPhotoShare(text) }
            setState {
                copy(
                    event = if (uri != null) {
                        Event.Share(uri)
                    } else {
                        Event.Message(R.string.unknown_error)
                    }
                )
            }
        }
    }

    fun shareImage(image: String) {
        viewModelScope.launch() {
            // Returns without any event while prompts are not loaded.
            val prompts = withState(this@CollectionViewModel) { it.prompts() } ?: return@launch
            val prompt = prompts.firstOrNull { prompt -> prompt.images.contains(image) }
            val uri = localRepository.downloadPhotoToCache(image)
            setState {
                copy(
                    event = if (uri != null) {
                        Event.Share(uri)
                    } else {
                        Event.Message(R.string.unknown_error)
                    }
                )
            }
            // Logged after the event is set, and only when some prompt contains this image.
            prompt?.let { Analytics.logPhotoShare(prompt.text) }
        }
    }

    /**
     * Toggles the tag: absent tags are added, present ones removed.
     */
    fun selectRateTag(tag: RateTagModel) = withState {
        val selectedTags = it.selectedTags
        val newTags = if (!selectedTags.contains(tag)) {
            selectedTags + tag
        } else {
            selectedTags - tag
        }
        setState {
            copy(
                selectedTags = newTags
            )
        }
    }

    // Images are grouped eight per prompt
    fun downloadPhoto(index: Int, context: Context) {
        // The flat index is split into a prompt and a position inside it; were the count 8, index
        // 19 picks prompt 2, image 3. Returns silently if prompts are not loaded.
        val prompt = withState(this) { it.prompts() }?.get(index / PROMPT_IMAGES_COUNT) ?: return
        downloadPhotoWithManager(prompt.images[index % PROMPT_IMAGES_COUNT], context)
        setEvent(Event.Message(R.string.download_started_message))
        Analytics.logPhotoDownload(prompt.text)
    }

    /**
     * The started message is set before the prompt lookup, so it appears even when no prompt
     * matches and nothing is logged.
     */
    fun downloadPhoto(image: String, context: Context) {
        downloadPhotoWithManager(image, context)
        setState { copy(event = Event.Message(R.string.download_started_message)) }
        val prompt = withState(this) { it.prompts() }?.firstOrNull { prompt ->
            prompt.images.contains(
                image
            )
        }
        prompt?.let { Analytics.logPhotoDownload(prompt.text) }
    }

    /**
     * Each call launches its own coroutine, so callers return once the request is queued, not when
     * the file arrives.
     */
    private fun downloadPhotoWithManager(image: String, context: Context) {
        viewModelScope.launch() {
            val uri = Uri.parse(image)
            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val request = DownloadManager.Request(uri)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // The file name is the URL's last path segment plus ".png", saved under the public
            // Pictures directory; the system shows a notification when it completes.
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_PICTURES,
                uri.lastPathSegment + ".png"
            )
            dm.enqueue(request)
        }
    }

    /**
     * logEvent runs before the download starts, so it fires even if the download later yields
     * null; isCache picks the cache or the external directory.
     */
    private suspend fun downloadImage(
        index: Int,
        isCache: Boolean,
        logEvent: (text: String) -> Unit
    ): String? {
        val prompt = withState(this) { it.prompts() }?.get(index / PROMPT_IMAGES_COUNT)
        if (prompt != null) {
            val image = prompt.images[index % PROMPT_IMAGES_COUNT]
            logEvent(prompt.text)
            return if (isCache) {
                localRepository.downloadPhotoToCache(image)
            } else {
                localRepository.downloadPhotoToExternalDir(image)
            }
        }
        return null
    }

    fun downloadFavourites(context: Context) {
        // A second request while a bulk job is active only shows the processing message.
        if (downloadJob?.isActive == true) {
            setState {
                copy(
                    event = Event.Message(R.string.processing_downloading)
                )
            }
            return
        }
        setEvent(Event.Message(R.string.download_started_message))
        // The job ends once every favourite is queued, since each enqueue runs in a separate
        // coroutine.
        downloadJob = viewModelScope.launch {
            withState(this@CollectionViewModel) { it.savedCollectionEntity() }?.let {
                it.favouriteImages.forEach { image ->
                    downloadPhotoWithManager(image, context)
                }
            }
            Analytics.logDownloadFavourites()
        }
    }

    fun downloadAll(context: Context) {
        if (downloadJob?.isActive == true) {
            setState {
                copy(
                    event = Event.Message(R.string.processing_downloading)
                )

            }
            return
        }
        setEvent(Event.Message(R.string.download_started_message))
        // Same one-job rule as downloadFavourites, but the loop runs on the IO dispatcher and
        // returns quietly if prompts are not loaded.
        downloadJob = viewModelScope.launch(Dispatchers.IO) {
            val prompts = withState(this@CollectionViewModel) { it.prompts() } ?: return@launch
            prompts.forEach { prompt ->
                prompt.images.forEach { image ->
                    downloadPhotoWithManager(image, context)
                }
                // Pauses 250 ms after each prompt's images are queued, spacing the requests out
                // across prompts.
                delay(250)
            }
        }
    }

    companion object :
        MavericksViewModelFactory<CollectionViewModel, CollectionState> {

        override fun create(
            viewModelContext: ViewModelContext,
            state: CollectionState
        ): CollectionViewModel {
            // These Koin lazy delegates resolve from the activity when they are first read, here
            // while building the view model.
            val firestoreDataSource by viewModelContext.activity.inject<FirestoreDataSource>()
            val localRepository by viewModelContext.activity.inject<LocalRepository>()
            val dataBase by viewModelContext.activity.inject<AppDatabase>()
            return CollectionViewModel(state, firestoreDataSource, localRepository, dataBase)
        }
    }
}
