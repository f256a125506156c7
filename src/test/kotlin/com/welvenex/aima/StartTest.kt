/*
 * Checks that a first launch shows the intro and signs in with Firebase, and that Adapty is
 * identified with the same uid.
 */
package com.welvenex.aima

import androidx.compose.ui.test.onNodeWithText
import com.adapty.Adapty
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun startShowsIntroAndSignsIn() {
        launch()
        compose.onNodeWithText(context.getString(R.string.description_title)).assertExists()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(uid, Adapty.customerUserId)
    }
}
