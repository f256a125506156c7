/*
 * Robolectric UI tests of the side menu that opens from the avatars screen. openMenu seeds a
 * collection, launches MainActivity, opens the menu and waits for its close button, so every test
 * starts with the menu already open. The tests then tap menu entries and check three things: the
 * intents the activity starts, the clipboard contents, and which screen is shown afterwards.
 * Native graphics on the class let text be laid out and measured, so single spans inside the legal
 * text can be tapped.
 */
package com.welvenex.aima

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** Native graphics measure the text of the terms and privacy links, so that each can be tapped. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MenuTest : AppTest() {
    private fun openMenu(): ActivityScenario<MainActivity> {
        // Seeding collection order1 first makes the launch land on the avatars screen that the
        // next wait expects. The scenario is returned so tests can read the intents the activity
        // starts.
        collections("order1")
        val scenario = launch()
        awaitText(R.string.avatars_screen_title)
        // The tap is what opens the menu, since the next step waits for the close-menu text.
        besides(context.getString(R.string.avatars_screen_title), 1).performClick()
        awaitText(R.string.close_menu_button)
        return scenario
    }

    @Test
    fun menuLinksOpenMailStoreShareAndLegalPages() {
        val scenario = openMenu()
        onText(R.string.feed_back_button).performClick()
        // The started intent wraps the mail intent under EXTRA_INTENT, as a chooser intent does,
        // so the SENDTO action and the subject are read from that inner intent.
        val mail = startedIntent(scenario).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("AI Avatars feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        onText(R.string.rate_app_button).performClick()
        assertEquals(store, startedIntent(scenario).dataString)

        onText(R.string.share_button).performClick()
        val share = startedIntent(scenario)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(context.getString(R.string.share_app_text, store), share.getStringExtra(Intent.EXTRA_TEXT))

        // Terms and privacy are spans of one text node, found by substring. Each tap lands at the
        // centre of the box around the first character of its label, and indexOf finds that
        // character in the laid-out text.
        val legal = compose.onNode(hasText(context.getString(R.string.terms_of_use), substring = true))
        val layout = textLayout(legal)
        val text = layout.layoutInput.text.text
        legal.performTouchInput { click(layout.getBoundingBox(text.indexOf(context.getString(R.string.terms_of_use))).center) }
        assertEquals("https://legal.example/terms-conditions", startedIntent(scenario).dataString)
        legal.performTouchInput { click(layout.getBoundingBox(text.indexOf(context.getString(R.string.privacy_policy))).center) }
        assertEquals("https://legal.example/privacy-policy", startedIntent(scenario).dataString)
    }

    @Test
    fun userIdIsCopiedAndCloseReturns() {
        openMenu()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The shown uid is the copy target, and the copy message must appear before the
        // clipboard's first item is compared.
        compose.onNodeWithText(uid).performClick()
        awaitText(R.string.user_name_copy_message)
        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        assertEquals(uid, clipboard.primaryClip!!.getItemAt(0).text.toString())

        onText(R.string.close_menu_button).performClick()
        onText(R.string.new_style_button).assertExists()
    }

    @Test
    fun menuOpensTheAvatarsHistory() {
        openMenu()
        onText(R.string.avatars_history_button).performClick()
        awaitText(R.string.new_style_button)
        // An empty match for the close-menu text shows that the menu was left when history opened.
        assertTrue(compose.onAllNodes(hasText(context.getString(R.string.close_menu_button))).fetchSemanticsNodes().isEmpty())
    }
}
