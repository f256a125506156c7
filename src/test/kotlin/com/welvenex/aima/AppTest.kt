package com.welvenex.aima

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksViewModelConfigFactory
import com.welvenex.aima.repositories.LocalRepository
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Base of the app's tests. Robolectric gives every test a new application, data directory and
 * preferences store; the tests start MainActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    val context: Context get() = ApplicationProvider.getApplicationContext()

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    /**
     * Mavericks publishes states from its own threads; the Compose test clock would then run frames
     * on those threads while the main thread lays out. Here states are published on the main thread.
     */
    @Before
    fun publishStatesOnMainThread() {
        Mavericks.viewModelConfigFactory =
            MavericksViewModelConfigFactory(context, storeContextOverride = Dispatchers.Main.immediate)
    }

    fun launch(intent: Intent = Intent(context, MainActivity::class.java)): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(intent).also {
            scenarios += it
            compose.waitForIdle()
        }

    /** Destroys the started activities, so that none of their compositions outlives the test. */
    @After
    fun closeActivities() = scenarios.forEach { it.close() }

    fun awaitText(id: Int, vararg args: Any) = waitFor {
        compose.onAllNodesWithText(context.getString(id, *args)).fetchSemanticsNodes().isNotEmpty()
    }

    inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Runs [condition] until it holds, letting the main looper and the app's IO work run between tries. */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Condition still not satisfied after 5 s" }
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            Thread.sleep(10)
        }
    }

    /** Lets the app's pending main-thread and IO work run, for checks that something did not happen. */
    fun settle() {
        repeat(10) {
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idle()
        }
        compose.waitForIdle()
    }

    /**
     * Calls the app's repository off the main thread: its DataStore edits run their transform on the
     * main thread of the caller, so blocking that thread here would stall them.
     */
    fun <T> repo(block: suspend LocalRepository.() -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { koin<LocalRepository>().block() }
        waitFor { result.isCompleted }
        return runBlocking { result.await() }
    }

    /** Waits until [read] of the repository gives [expected]. */
    fun <T> awaitStored(expected: T, read: suspend LocalRepository.() -> T) = waitFor { repo(read) == expected }

    /** What the generation server writes: a tune with its status and prompts of images. */
    fun tune(id: String, status: String, prompts: Int, image: (prompt: Int, index: Int) -> String) {
        val tune = FirebaseFirestore.getInstance().collection("tunes").document(id)
        tune.set(mapOf("userId" to "u", "tuneId" to "t-$id", "paymentId" to id, "subject" to "WOMAN", "status" to status, "date" to Timestamp.now()))
        repeat(prompts) { p ->
            tune.collection("prompts").document("p$p").set(
                mapOf("images" to List(3) { image(p, it) }, "promptId" to p, "status" to "done", "text" to "text $p", "name" to "Prompt $p")
            )
        }
    }

    /** The app's own store page, which every store link and shared text carries. */
    val store = "http://play.google.com/store/apps/details?id=com.welvenex.ai.avatar.profile.pic.maker.generator"

    fun web(prompt: Int, index: Int) = "https://images.example/order1/$prompt-$index"

    fun collections(vararg ids: String) = runBlocking { ids.forEach { koin<LocalRepository>().saveCollectionPaymentId(it) } }

    /** Starts the app on the avatars history and opens the first collection. */
    fun openCollection(image: (Int, Int) -> String = ::web): ActivityScenario<MainActivity> {
        tune("order1", "COMPLETED", prompts = 12, image)
        collections("order1")
        val scenario = launch()
        awaitText(R.string.collection_name, 1)
        onText(R.string.collection_name, 1).performClick()
        waitFor { compose.onAllNodes(hasText("Prompt 0")).fetchSemanticsNodes().isNotEmpty() }
        return scenario
    }

    /** The next intent the activity started for a result, once it has started one. */
    fun startedIntent(scenario: ActivityScenario<MainActivity>): Intent {
        var intent: Intent? = null
        waitFor {
            scenario.onActivity { activity -> intent = shadowOf(activity).nextStartedActivityForResult?.intent }
            intent != null
        }
        return intent!!
    }

    fun back(scenario: ActivityScenario<MainActivity>) {
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }

    fun onText(id: Int, vararg args: Any): SemanticsNodeInteraction =
        compose.onNodeWithText(context.getString(id, *args))

    /** How the text of [node] was laid out. */
    fun textLayout(node: SemanticsNodeInteraction): TextLayoutResult = mutableListOf<TextLayoutResult>()
        .also { node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single()

    /** The node [offset] places after the one labelled [label] among its siblings (icons have no label). */
    fun besides(label: String, offset: Int): SemanticsNodeInteraction {
        val siblings = compose.onNodeWithText(label).onParent().onChildren()
        val index = siblings.fetchSemanticsNodes().indexOfFirst { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true
        }
        return siblings[index + offset]
    }

    /** The clickable tile drawn just before the label [id] in a grid of labelled tiles. */
    fun tileOf(id: Int): SemanticsNodeInteraction = besides(context.getString(id), -1)
}
