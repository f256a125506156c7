/*
 * Updates the comment text state from text input, keeping it at 100 characters or fewer.
 */
package com.welvenex.aima.screens.collection

import androidx.compose.runtime.MutableState
import kotlin.Unit

internal class CommentTextChangedLambda(private val commentTextDelegate: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(it: String) {
        // Longer input is dropped rather than cut, so a 101-character paste leaves the previous
        // text unchanged.
        if (it.length <= 100) commentTextDelegate.value = it
    }
}
