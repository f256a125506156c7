/*
 * Tests of the payment step and everything after it. This covers the explanation screen, the
 * Adapty purchase, photo upload to Firebase Storage, the tune document in Firestore, the result
 * progress screen and the mapping of a tune response. onboarded writes small photo files and saves
 * their paths, subject MAN and a stage, so the app launches at that step. Adapty errors for an
 * unregistered paywall and fails any purchase whose product was not marked paid. The upload tests
 * build UploadingViewModel for order1 directly and read its state.
 */
package com.welvenex.aima

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywallProduct
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.storage.FirebaseStorage
import com.airbnb.mvrx.withState
import com.welvenex.aima.data.PhotoUploadProgress
import com.welvenex.aima.data.ResultModelResponse
import com.welvenex.aima.data.Stage
import com.welvenex.aima.data.Status
import com.welvenex.aima.data.Subject
import com.welvenex.aima.data.UploadStatus
import com.welvenex.aima.network.FirebaseStorageRepository
import com.welvenex.aima.repositories.LocalRepository
import com.welvenex.aima.screens.upload.UploadingArgs
import com.welvenex.aima.screens.upload.UploadingState
import com.welvenex.aima.screens.upload.UploadingViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PaymentTest : AppTest() {
    private val product = AdaptyPaywallProduct("avatar_pack", "$9.99")

    /**
     * Tune documents live in collection tunes, keyed by the purchase id.
     */
    private fun tune(id: String) = FirebaseFirestore.getInstance().collection("tunes").document(id)

    /**
     * Reads at most 1024 bytes of the object at this path. It returns null whenever the task did
     * not succeed, for example when no object is stored there.
     */
    private fun storedBytes(path: String): ByteArray? =
        FirebaseStorage.getInstance().reference.child(path).getBytes(1024).let { if (it.isSuccessful) it.result else null }

    /** What onboarding leaves behind: photo files, their paths, the subject and the stage. */
    private fun onboarded(stage: Stage, photoCount: Int = 2): List<File> = runBlocking {
        val repository = koin<LocalRepository>()
        // Each file holds one byte equal to its index, so files differ and uploads can be compared
        // byte for byte.
        val files = List(photoCount) { File(context.cacheDir, "photo$it.webp").apply { writeBytes(byteArrayOf(it.toByte())) } }
        files.forEach { repository.addPhoto(it.path) }
        repository.saveSelectedSubject(Subject.MAN)
        repository.saveUserStage(stage)
        files
    }

    @Test
    fun explanationOpensTheGiveawayAndContinuesToPayment() {
        onboarded(Stage.PhotoSelection, photoCount = 10)
        val scenario = launch()
        awaitText(R.string.upload_photo_title)
        // Confirm is polled because it only enables once all ten stored photos have loaded.
        waitFor { runCatching { onText(R.string.confirm_button).assertIsEnabled() }.isSuccess }
        onText(R.string.confirm_button).performClick()
        onText(R.string.payment_explanation_free_title).assertExists()
        onText(R.string.giveaway_button).performClick()
        scenario.onActivity {
            // The giveaway button must start an ACTION_VIEW intent for the profile page.
            val web = shadowOf(it).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_VIEW, web.action)
            assertEquals(Uri.parse("https://social.example/profile"), web.data)
        }
        onText(R.string.payment_explanation_button).performClick()
        onText(R.string.payment_screen_title).assertExists()
    }

    @Test
    fun unpaidPurchaseShowsAnErrorAndGoesNowhere() {
        Adapty.registerPaywall("default", listOf(product))
        onboarded(Stage.Payment)
        launch()
        // Launching at the Payment stage must log the default paywall as shown exactly once.
        assertEquals(listOf("default"), Adapty.shownPaywalls)
        // The product is registered but never marked paid, so makePurchase returns an error. The
        // unknown_error text appears, the payment screen stays, and no purchase id is saved.
        onText(R.string.confirm_button).performClick()
        awaitText(R.string.unknown_error)
        settle()
        onText(R.string.payment_screen_title).assertExists()
        assertNull(repo { getLastPurchaseId() })
    }

    @Test
    fun purchaseWithoutProductSaysSo() {
        // No paywall is registered, so getPaywall fails, no product is loaded, and confirm reports
        // no_product.
        onboarded(Stage.Payment)
        launch()
        onText(R.string.confirm_button).performClick()
        awaitText(R.string.no_product)
    }

    @Test
    fun paidPurchaseUploadsThePhotosAndOrdersTheTune() {
        Adapty.registerPaywall("default", listOf(product))
        // Marked paid, the purchase succeeds. The product has no subscription period, so it is
        // recorded as a one-off purchase.
        Adapty.markPaid(product.vendorProductId)
        val photos = onboarded(Stage.Payment)
        val scenario = launch()
        onText(R.string.confirm_button).performClick()
        waitFor { repo { getLastPurchaseId() } != null }
        val purchaseId = repo { getLastPurchaseId() }!!
        // The new purchase id must also become the only collection payment id.
        assertEquals(setOf(purchaseId), repo { getCollectionPaymentIds() })

        awaitText(R.string.result_progress_screen_title)
        // Each photo must be stored under purchaseId/fileName with its bytes unchanged.
        photos.forEach { assertArrayEquals(it.readBytes(), storedBytes("$purchaseId/${it.name}")) }
        waitFor { tune(purchaseId).get().result.exists() }
        val created = tune(purchaseId).get().result.toObject(ResultModelResponse::class.java)!!
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, created.userId)
        assertEquals("MAN", created.subject)
        assertEquals("PROCESSING", created.status)
        // No push token was ever set, so the created tune must hold no pushToken value.
        assertNull(tune(purchaseId).get().result.data!!["pushToken"])

        // Back on the progress screen must finish the activity rather than return to payment.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        scenario.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun resultProgressWaitsForTheTuneAndOpensItsCollection() {
        val photos = onboarded(Stage.Uploading)
        runBlocking {
            koin<LocalRepository>().saveLastPurchaseId("order1")
            koin<LocalRepository>().saveCollectionPaymentId("order1")
        }
        val earlier = File(context.cacheDir, "earlier.webp").apply { writeBytes(byteArrayOf(9, 9)) }
        // Photo 0 already exists in storage with the bytes 9, 9. Finding those bytes afterwards
        // shows the upload kept that object rather than overwriting it, while photo 1 is uploaded
        // fresh.
        FirebaseStorage.getInstance().reference.child("order1/${photos[0].name}").putFile(Uri.fromFile(earlier))
        val scenario = launch()

        waitFor { tune("order1").get().result.exists() }
        onText(R.string.result_progress_screen_title).assertExists()
        assertArrayEquals(byteArrayOf(9, 9), storedBytes("order1/${photos[0].name}"))
        assertArrayEquals(photos[1].readBytes(), storedBytes("order1/${photos[1].name}"))
        waitFor { repo { getLastOrderTime().first() } > 0 }
        // The countdown starts at one hour from the saved order time. A few seconds may pass
        // before the check, so any 00:59:ss value or 01:00:00 is accepted.
        val timeLeft = Regex("""00:59:\d\d|01:00:00""")
        compose.onNode(SemanticsMatcher("time left") { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { timeLeft.matches(it.text) } == true
        }).assertExists()
        onText(R.string.get_result_button).assertIsNotEnabled()

        // The notification switch must request only POST_NOTIFICATIONS. Granting it stores the
        // notification status as true.
        compose.onNode(isToggleable()).performClick()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        awaitStored(true) { getNotificationStatus() }

        // Merging COMPLETED into the tune's status must mark the progress done and enable the
        // result button, which opens the collection.
        tune("order1").set(mapOf("status" to "COMPLETED"), SetOptions.merge())
        awaitText(R.string.photo_progress_done)
        onText(R.string.get_result_button).assertIsEnabled().performClick()
        awaitText(R.string.collection_name, 1)
    }

    /**
     * Builds the upload view model for order1 with these file paths and subject MAN, on a real
     * FirebaseStorageRepository.
     */
    private fun uploading(photos: List<File>) = UploadingViewModel(
        UploadingState(UploadingArgs("order1", photos.map { it.path }, Subject.MAN)), FirebaseStorageRepository()
    )

    @Test
    fun uploadFinishesOnlyOnceEveryPhotoIsStored() {
        val photos = onboarded(Stage.Uploading)
        // Photo 0 is stored before the view model starts, so one upload already exists.
        FirebaseStorage.getInstance().reference.child("order1/${photos[0].name}").putFile(Uri.fromFile(photos[0]))
        settle()
        val viewModel = uploading(photos)
        val states = mutableListOf<UploadingState>()
        // Collecting on Main.immediate records every state as it is set, so no intermediate state
        // is missed.
        val recording = CoroutineScope(Dispatchers.Main.immediate).launch { viewModel.stateFlow.collect { states += it } }
        waitFor { withState(viewModel) { it.event } != null }
        recording.cancel()
        val finished = states.first { it.uploadStatus == UploadStatus.Finished }
        // The first Finished state must already map every path to Success. Finished is therefore
        // never reported while an upload is still pending.
        assertEquals(photos.associate { it.path to PhotoUploadProgress.Success }, finished.photoUploadingResult)
    }

    @Test
    fun failedPhotoUploadIsReportedAndDoesNotFinish() {
        val photos = onboarded(Stage.Uploading)
        // Deleting the second file makes its upload fail. The first still succeeds, but status
        // must stay Loading with no event even after settle.
        photos[1].delete()
        val viewModel = uploading(photos)
        waitFor { withState(viewModel) { it.photoUploadingResult }[photos[1].path] == PhotoUploadProgress.Fail }
        settle()
        withState(viewModel) { state ->
            assertEquals(PhotoUploadProgress.Success, state.photoUploadingResult[photos[0].path])
            assertEquals(UploadStatus.Loading, state.uploadStatus)
            assertNull(state.event)
        }
    }

    @Test
    fun tuneResponseMapsOntoTheModel() {
        // Timestamp(12, 500_000_000) maps to 12_000 ms, so the half second of nanoseconds is
        // dropped. A lowercase subject "cat" maps to CAT, and a null date stays null. A lowercase
        // status throws IllegalArgumentException instead.
        val response = ResultModelResponse("u", "t", "p", "cat", "COMPLETED", Timestamp(12, 500_000_000))
        val model = response.mapToResultModel()
        assertEquals(Subject.CAT, model.subject)
        assertEquals(Status.COMPLETED, model.status)
        assertEquals(12_000L, model.date)
        assertNull(response.copy(date = null).mapToResultModel().date)
        assertThrows(IllegalArgumentException::class.java) { response.copy(status = "completed").mapToResultModel() }
    }
}
