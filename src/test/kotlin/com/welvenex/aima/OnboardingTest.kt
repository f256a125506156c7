/*
 * Robolectric tests of onboarding: intro, subject, style, guide, photo selection and the payment
 * explanation. Most tests jump to a step by saving a Stage through LocalRepository before launch
 * and waiting for that screen's title. They then tap Continue and check the next title. The photo
 * test plays the permission, picker and crop results by hand through Robolectric shadows. Other
 * tests check the back stack rebuilt for a resumed stage and call ContinueToPaymentAction directly
 * to read the message it posts.
 */
package com.welvenex.aima

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.ui.test.assertHasNoClickAction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import androidx.compose.runtime.mutableStateOf
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.navigation.NavController
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.withState
import com.welvenex.aima.data.Event
import com.welvenex.aima.data.Stage
import com.welvenex.aima.data.Subject
import com.welvenex.aima.screens.ContinueToPaymentAction
import com.welvenex.aima.screens.MainViewModel
import com.welvenex.aima.screens.PhotosState
import com.welvenex.aima.repositories.LocalRepository
import com.yalantis.ucrop.UCropActivity
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

class OnboardingTest : AppTest() {

    /** Starts the app with [stage] saved, and waits for the screen titled [title]. */
    private fun resumeAt(stage: Stage, title: Int): ActivityScenario<MainActivity> {
        // runBlocking makes the save finish before launch, so the app starts from this stage.
        runBlocking { koin<LocalRepository>().saveUserStage(stage) }
        return launch().also { awaitText(title) }
    }

    /**
     * The intro draws its texts with no line height, so each must fit one line, the first beside its
     * 50 dp image within the screen's 24 dp padding.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun introShowsItsTextsOnOneLineEachAndContinuesToSubjects() {
        launch()
        val first = onText(R.string.description_1)
        assertEquals(1, textLayout(first).lineCount)
        // On the 360 dp screen with 24 dp padding, the first text's right edge plus the 50 dp
        // image must reach at most 336 dp.
        assertTrue(first.getBoundsInRoot().right + 50.dp <= 360.dp - 24.dp)
        assertEquals(1, textLayout(onText(R.string.description_2)).lineCount)
        onText(R.string.onboarding_continue).performClick()
        onText(R.string.subjects_screen_title).assertExists()
    }

    @Test
    fun subjectMustBeChosenBeforeStyles() {
        launch()
        onText(R.string.onboarding_continue).performClick()
        // The second Continue comes with no subject chosen, so it must raise the empty-subject
        // message instead of moving on.
        onText(R.string.onboarding_continue).performClick()
        awaitText(R.string.empty_subject_event)

        onText(R.string.coming_soon).assertExists()
        // Couple is shown as coming soon, so its tile must carry no click action.
        tileOf(R.string.subject_couple).assertHasNoClickAction()

        tileOf(R.string.subject_man).performClick()
        // Waits until the repository's selected subject reads MAN before continuing.
        awaitStored("MAN") { getSelectedSubject() }
        onText(R.string.onboarding_continue).performClick()
        onText(R.string.style_screen_title).assertExists()
    }

    @Test
    fun stylesToggleAndContinueToGuide() {
        resumeAt(Stage.Style, R.string.style_screen_title)
        val tile = tileOf(R.string.style_3)
        // Selection shows as a narrower tile, so width is the test's sign of state. A second click
        // must restore the exact original width, which proves the tile toggles off again.
        val width = tile.getBoundsInRoot().right - tile.getBoundsInRoot().left
        tile.performClick()
        compose.waitForIdle()
        val selectedWidth = tile.getBoundsInRoot().right - tile.getBoundsInRoot().left
        assertTrue(selectedWidth < width)
        tile.performClick()
        compose.waitForIdle()
        assertEquals(width, tile.getBoundsInRoot().right - tile.getBoundsInRoot().left)

        onText(R.string.onboarding_continue).performClick()
        onText(R.string.guide_screen_title).assertExists()
    }

    @Test
    fun guideContinuesToPhotos() {
        resumeAt(Stage.Guide, R.string.guide_screen_title)
        onText(R.string.onboarding_continue).performClick()
        onText(R.string.upload_photo_title).assertExists()
    }

    @Test
    fun photoIsPickedCroppedAddedAndRemoved() {
        val scenario = resumeAt(Stage.PhotoSelection, R.string.upload_photo_title)
        // Photo slots are the clickable nodes inside a scrollable container. The first is tapped
        // to add a photo here and, once it holds one, to remove it.
        val slots = hasClickAction() and hasAnyAncestor(hasScrollAction())
        compose.onAllNodes(slots).onFirst().performClick()

        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            // Only READ_MEDIA_IMAGES may be asked for. Calling onRequestPermissionsResult with a
            // grant lets the app go on to the picker.
            assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), request.requestedPermissions.toList())
            activity.onRequestPermissionsResult(
                request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED)
            )
        }
        compose.waitForIdle()
        val picked = Uri.parse("content://media/external/images/1")
        scenario.onActivity { activity ->
            val pick = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            // Returns a content uri as the picked image, which must then become the crop input.
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        }
        compose.waitForIdle()
        lateinit var cropped: File
        scenario.onActivity { activity ->
            val crop = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(UCropActivity::class.java.name, crop.component?.className)
            assertEquals(picked, crop.getParcelableExtra("com.yalantis.ucrop.InputUri"))
            val output = crop.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")!!
            cropped = File(output.path!!).apply { writeBytes(byteArrayOf(1, 2, 3)) }
            shadowOf(activity).receiveResult(
                crop, Activity.RESULT_OK, Intent().putExtra("com.yalantis.ucrop.OutputUri", output)
            )
        }
        // The stored photo set must then hold exactly the cropped file's path.
        awaitStored(setOf(cropped.path)) { getPhotosFlow().first() }

        compose.onAllNodes(slots).onFirst().performClick()
        // Tapping the filled slot empties the stored set. Deleting the file is polled separately
        // because it can finish later.
        awaitStored(emptySet()) { getPhotosFlow().first() }
        waitFor { !cropped.exists() }
    }

    @Test
    fun photosNeedTenToContinueAndOpenTheGuide() {
        // Nine paths are stored before launch, and the tenth is added while the screen is open.
        // Confirm must switch from disabled to enabled, so the screen follows the stored photos
        // live.
        runBlocking { repeat(9) { koin<LocalRepository>().addPhoto(File(context.cacheDir, "p$it.webp").path) } }
        val scenario = resumeAt(Stage.PhotoSelection, R.string.upload_photo_title)
        onText(R.string.confirm_button).assertIsNotEnabled()

        repo { addPhoto(File(context.cacheDir, "p9.webp").path) }
        compose.waitForIdle()
        onText(R.string.confirm_button).performClick()
        onText(R.string.payment_explanation_title).assertExists()
        // Back from the payment explanation must offer the guide button, and that button must open
        // the guide.
        back(scenario)
        onText(R.string.guide_button).performClick()
        onText(R.string.guide_screen_title).assertExists()
    }

    @Test
    fun restartResumesAtTheSavedStageWithTheScreensBeforeIt() {
        // Resuming at photo selection must rebuild the earlier screens behind it: back goes to the
        // guide, then to styles.
        val scenario = resumeAt(Stage.PhotoSelection, R.string.upload_photo_title)
        back(scenario)
        onText(R.string.guide_screen_title).assertExists()
        back(scenario)
        onText(R.string.style_screen_title).assertExists()
    }

    @Test
    fun recreatedActivityKeepsItsBackStack() {
        val scenario = resumeAt(Stage.PhotoSelection, R.string.upload_photo_title)
        scenario.recreate()
        // Four backs from photo selection go to guide, style, subject, then intro. Reaching the
        // intro title proves the whole stack survived recreate.
        repeat(4) { back(scenario) }
        onText(R.string.description_title).assertExists()
    }

    @Test
    fun storedLegacySubjectCountsAsPerson() {
        runBlocking { koin<LocalRepository>().saveSelectedSubject(Subject.PERSON) }
        // The subject key is overwritten directly with NON_BINARY, bypassing saveSelectedSubject.
        // Continue must still reach styles, so that stored value counts as a chosen subject.
        runBlocking { koin<DataStore<Preferences>>().edit { it[stringPreferencesKey("subject")] = "NON_BINARY" } }
        resumeAt(Stage.Subject, R.string.subjects_screen_title)
        onText(R.string.onboarding_continue).performClick()
        onText(R.string.style_screen_title).assertExists()
    }

    @Test
    fun uploadingStageWithoutPurchaseStaysAtTheIntro() {
        runBlocking { koin<LocalRepository>().saveUserStage(Stage.Uploading) }
        launch()
        // With Uploading saved but no purchase, startup must not resume the upload. settle lets
        // startup finish before the intro is checked.
        settle()
        onText(R.string.description_title).assertExists()
    }

    @Test
    fun continuingWithTooFewPhotosAsksForMore() {
        val viewModel = MainViewModel(PhotosState(), koin())
        // The action is invoked directly with one photo wrapped in Success. Being below ten, it
        // must post a not_enough_photos message event, which arrives later and is polled for.
        ContinueToPaymentAction(mutableStateOf(false), Success(listOf("a")), NavController(context), viewModel)()
        waitFor { withState(viewModel) { it.event } != null }
        assertEquals(R.string.not_enough_photos, (withState(viewModel) { it.event } as Event.Message).messageRes)
    }
}
