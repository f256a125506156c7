/*
 * Holds a rating, selected chips and the comment state, and passes all three to sendRateFeedback
 * on click.
 */
package com.welvenex.aima.screens.collection

import androidx.compose.runtime.MutableState
import com.welvenex.aima.data.RateTagModel
import kotlin.Unit

internal class SendRateFeedbackClick(
    private val sendRateFeedback: (Int, List<RateTagModel>, String) -> Unit,
    private val rate: Int,
    private val chips: List<RateTagModel>,
    private val commentTextDelegate: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The comment is read when the click happens, so the text sent is the latest the user
        // typed.
        sendRateFeedback(rate, chips, commentTextDelegate.value)
    }
}
