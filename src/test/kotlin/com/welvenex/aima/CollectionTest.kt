/*
 * Robolectric tests of the avatars list, a collection's prompts and the photo details. Most tests
 * seed Firestore tune documents and saved collection ids through the AppTest helpers, launch
 * MainActivity and drive the UI by text and by sibling offsets. They then check the Room row for
 * order1, the shadow DownloadManager's requests, started intents or view model state. A few call
 * the repository, AvatarsViewModel or LikeStatusProvider directly instead of going through the UI.
 */
package com.welvenex.aima

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.withState
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.sun.net.httpserver.HttpServer
import com.welvenex.aima.data.CollectionEntity
import com.welvenex.aima.data.CollectionModel
import com.welvenex.aima.data.PromptLikeStatus
import com.welvenex.aima.data.PromptModel
import com.welvenex.aima.data.PromptsEntity
import com.welvenex.aima.data.Stage
import com.welvenex.aima.database.AppDatabase
import com.welvenex.aima.repositories.LocalRepository
import com.welvenex.aima.screens.avatars.AvatarsState
import com.welvenex.aima.screens.avatars.AvatarsViewModel
import com.welvenex.aima.screens.collection.LikeStatusProvider
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CollectionTest : AppTest() {

    /**
     * Writes a two-byte file named after the prompt and index into filesDir and returns its file
     * URI. For example, file(1, 1) writes bytes 1 and 1 to "1-1", and the share test expects a
     * copy named 1-1.png in the cache.
     */
    private fun file(prompt: Int, index: Int) =
        Uri.fromFile(File(context.filesDir, "$prompt-$index").apply { writeBytes(byteArrayOf(prompt.toByte(), index.toByte())) }).toString()

    /**
     * Blocks on the DAO flow's first emission. The result is null until the row exists, which
     * waitFor keeps polling through.
     */
    private fun saved(): CollectionEntity? = runBlocking { koin<AppDatabase>().collectionDao().findById("order1").first() }

    /**
     * The shadow records enqueued requests instead of downloading them.
     */
    private val downloads get() = shadowOf(context.getSystemService(DownloadManager::class.java))

    /**
     * onNode needs exactly one node with a vertical scroll range, the prompts list. It scrolls
     * until the target text is composed, because lazy items off screen are not in the tree.
     */
    private fun scrollPrompts(to: String) = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        .performScrollToNode(hasText(to))

    @Test
    fun avatarsShowEachCollectionAndOpenADoneOne() {
        tune("order1", "COMPLETED", prompts = 7, ::web)
        tune("order2", "PROCESSING", prompts = 0, ::web)
        collections("order1", "order2")
        launch()
        // The labels are formatted with 1 for order1 and 2 for order2. Waiting for the in-progress
        // one also means the list has loaded.
        awaitText(R.string.collection_name_in_progress, 2)
        onText(R.string.collection_name, 1).performClick()
        awaitText(R.string.collection_tab_favourites)
    }

    @Test
    fun avatarsOpenAnUnfinishedCollectionsProgress() {
        tune("order2", "PROCESSING", prompts = 0, ::web)
        collections("order2")
        launch()
        awaitText(R.string.collection_name_in_progress, 1)
        onText(R.string.collection_name_in_progress, 1).performClick()
        awaitText(R.string.result_progress_screen_title)
    }

    @Test
    fun newAvatarClearsTheOrderAndStartsOver() {
        tune("order1", "COMPLETED", prompts = 7, ::web)
        collections("order1")
        // Seeds an order in progress (last purchase id, one photo and a stage) that the new style
        // button must clear.
        runBlocking {
            koin<LocalRepository>().saveLastPurchaseId("order1")
            koin<LocalRepository>().addPhoto("photo")
            koin<LocalRepository>().saveUserStage(Stage.ResultProgress)
        }
        val scenario = launch()
        awaitText(R.string.collection_name, 1)
        onText(R.string.new_style_button).performClick()
        awaitText(R.string.description_title)
        assertNull(repo { getLastPurchaseId() })
        assertNull(repo { getUserStage() })
        assertEquals(emptySet<String>(), repo { getPhotosFlow().first() })
        // Starting over clears the order state but keeps the saved collection ids, so the history
        // stays.
        assertEquals(setOf("order1"), repo { getCollectionPaymentIds() })
        // Back from the description screen must finish the activity, so avatars are no longer
        // behind it.
        back(scenario)
        scenario.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun avatarsMenuButtonOpensTheMenu() {
        collections("order1")
        launch()
        awaitText(R.string.avatars_screen_title)
        // Offset 1 after the title is its unlabelled icon, the menu button.
        besides(context.getString(R.string.avatars_screen_title), 1).performClick()
        onText(R.string.close_menu_button).assertExists()
    }

    @Test
    fun avatarsWithoutCollectionsShowAnEmptyList() {
        // Built outside the UI with two Koin-resolved dependencies. With no saved ids, collections
        // must settle on Success with an empty list.
        val viewModel = AvatarsViewModel(AvatarsState(), koin(), koin())
        waitFor { withState(viewModel) { it.collections } == Success(emptyList<CollectionModel>()) }
    }

    @Test
    fun clearedAvatarsStopListeningToTheTunes() {
        tune("order1", "COMPLETED", prompts = 7, ::web)
        tune("order2", "PROCESSING", prompts = 0, ::web)
        collections("order1", "order2")
        val viewModel = AvatarsViewModel(AvatarsState(), koin(), koin())
        // Invoking the Async gives null until it is Success.
        waitFor { withState(viewModel) { it.collections() }?.size == 2 }
        viewModel.onCleared()
        settle()
        // order1 now has eight prompts, so a listener still attached would have a real change to
        // post to the main looper.
        tune("order1", "COMPLETED", prompts = 8, ::web)
        tune("order2", "PROCESSING", prompts = 0, ::web)
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
    }

    @Test
    fun likesAndDislikesOfAPromptAreKept() {
        openCollection()
        // After the prompt text, offset 1 is the dislike and offset 2 the like button. The stored
        // list holds one entry per prompt, so the second vote replaces the first.
        besides("Prompt 0", 2).performClick()
        waitFor { saved()?.prompts == listOf(PromptsEntity("p0", "LIKED")) }
        besides("Prompt 0", 1).performClick()
        waitFor { saved()?.prompts == listOf(PromptsEntity("p0", "DISLIKED")) }
    }

    @Test
    fun favouritePhotoIsShownAndDownloadedFromFavourites() {
        openCollection()
        // The heart is the first child of the offset-3 node, the toggle drawn over image 0.
        val heart = besides("Prompt 0", 3).onChildren().onFirst()
        heart.performClick()
        // Favourites are stored as the image URL itself.
        waitFor { saved()?.favouriteImages == listOf(web(0, 0)) }
        onText(R.string.collection_tab_favourites).performClick()
        compose.waitForIdle()
        onText(R.string.empty_favourites_text).assertDoesNotExist()
        onText(R.string.download_button).performClick()
        awaitText(R.string.download_started_message)
        waitFor { downloads.requestCount == 1 }
        assertEquals(Uri.parse(web(0, 0)), shadowOf(downloads.getRequest(0)).uri)

        // The first clickable inside the scrolling list is the favourite photo, which opens its
        // details as photo 1.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)))
            .onFirst().performClick()
        awaitText(R.string.photo_number, 1)

        // Offset 1 after the photo number is the favourite toggle. Unfavouriting the only
        // favourite must disable the details download button and empty the stored list.
        besides(context.getString(R.string.photo_number, 1), 1).performClick()
        // runCatching turns the assertion into a condition that waitFor can poll.
        waitFor { runCatching { onText(R.string.details_download_button).assertIsNotEnabled() }.isSuccess }
        assertEquals(emptyList<String>(), saved()?.favouriteImages)
    }

    @Test
    fun likingAFavouriteAgainRemovesIt() {
        openCollection()
        val heart = besides("Prompt 0", 3).onChildren().onFirst()
        heart.performClick()
        waitFor { saved()?.favouriteImages == listOf(web(0, 0)) }
        // Lets the first toggle's write land before the second click, so the second click removes
        // the favourite instead of racing the add.
        settle()
        heart.performClick()
        waitFor { saved()?.favouriteImages == emptyList<String>() }
    }

    @Test
    fun detailsShowTheTappedImageAndShareIt() {
        val scenario = openCollection(::file)
        besides("Prompt 1", 4).performClick()
        // Prompt 1, image 1 is expected as photo number 1 * 8 + 1 + 1 = 10.
        awaitText(R.string.photo_number, 1 * 8 + 1 + 1)
        besides(context.getString(R.string.photo_number, 10), 1).performClick()
        waitFor { saved()?.favouriteImages == listOf(file(1, 1)) }

        // Offset -1 before the photo number is the share button. The activity starts an intent for
        // result that carries the share intent in EXTRA_INTENT.
        besides(context.getString(R.string.photo_number, 10), -1).performClick()
        val share = startedIntent(scenario).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(context.getString(R.string.share_image_text, store), share.getStringExtra(Intent.EXTRA_TEXT))
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The authority is the package name plus ".fileprovider", as getShareImageIntent builds
        // it.
        assertEquals("com.welvenex.aima.fileprovider", uri.authority)
        assertTrue(File(context.cacheDir, "1-1.png").exists())
    }

    @Test
    fun detailsDownloadTheImage() {
        openCollection()
        besides("Prompt 0", 3).performClick()
        awaitText(R.string.photo_number, 1)
        onText(R.string.details_download_button).performClick()
        awaitText(R.string.download_started_message)
        waitFor { downloads.requestCount == 1 }
        assertEquals(Uri.parse(web(0, 0)), shadowOf(downloads.getRequest(0)).uri)
    }

    @Test
    fun downloadCutShortIsFetchedAgain() {
        val photo = byteArrayOf(1, 2, 3, 4)
        var cutShort = true
        // Port 0 lets the system pick a free loopback port.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/photo") { exchange ->
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.apply { write(photo, 0, 2); flush() }
            // Only the first request fails: it sends 2 of the 4 bytes, then throws so that the
            // server drops the exchange.
            if (cutShort) {
                cutShort = false
                throw IOException("connection dropped")
            }
            exchange.responseBody.apply { write(photo, 2, 2); close() }
        }
        server.start()
        try {
            val url = "http://${server.address.hostString}:${server.address.port}/photo"
            // The cut-short download must give null rather than a path to a partial file.
            assertNull(repo { downloadPhotoToCache(url) })
            // The second attempt must return a file holding all four bytes.
            assertArrayEquals(photo, File(repo { downloadPhotoToCache(url) }!!).readBytes())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun downloadAllEnqueuesEveryImageOnce() {
        openCollection()
        scrollPrompts(context.getString(R.string.download_button))
        onText(R.string.download_button).performClick()
        awaitText(R.string.download_started_message)
        // A second tap while the first download-all is still running.
        onText(R.string.download_button).performClick()
        compose.mainClock.advanceTimeBy(5_000)
        awaitText(R.string.processing_downloading)
        // 12 prompts × 3 images = 36 requests. The second tap must not double this to 72, and
        // settle checks that no late duplicates arrive.
        waitFor { downloads.requestCount == 12 * 3 }
        settle()
        assertEquals(12 * 3, downloads.requestCount)
    }

    @Test
    fun ratingFourOrMoreOpensTheStore() {
        val scenario = openCollection()
        scrollPrompts(context.getString(R.string.prompts_rate_text))
        // Going by the test names, offset n after the rate text is a rating of n: 4 here, 2 in the
        // next test.
        besides(context.getString(R.string.prompts_rate_text), 4).performClick()
        // Advances the test clock 300ms before expecting the store intent.
        compose.mainClock.advanceTimeBy(300)
        val intent = startedIntent(scenario)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(store, intent.dataString)
    }

    @Test
    fun ratingBelowFourAsksForFeedbackAndSendsIt() {
        openCollection()
        scrollPrompts(context.getString(R.string.prompts_rate_text))
        besides(context.getString(R.string.prompts_rate_text), 2).performClick()
        compose.mainClock.advanceTimeBy(300)
        awaitText(R.string.rate_sheet_text)
        // Invokes the tag's click action directly instead of injecting a touch.
        onText(R.string.rate_tage_1).performSemanticsAction(SemanticsActions.OnClick)
        onText(R.string.rate_sheet_hint).performTextInput("Too dark")
        onText(R.string.rate_sheet_button).assertIsDisplayed().performClick()
        // After sending feedback, the rate block must disappear from the list.
        waitFor { compose.onAllNodes(hasText(context.getString(R.string.prompts_rate_text))).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun likeStatusIsReadByPromptId() {
        val prompt = PromptModel(id = "p1", name = "Prompt 1")
        val entity = CollectionEntity("order1", prompts = listOf(PromptsEntity("p0", "LIKED"), PromptsEntity("p1", "DISLIKED")))
        // The status is looked up by prompt id, so p1 gives DISLIKED although p0 is listed first.
        // An empty list gives NONE.
        assertEquals(PromptLikeStatus.DISLIKED, LikeStatusProvider(Success(entity), prompt)())
        assertEquals(PromptLikeStatus.NONE, LikeStatusProvider(Success(entity.copy(prompts = emptyList())), prompt)())
    }
}
