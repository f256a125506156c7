/*
 * Sends the prompt id to the like callback, then logs the like under the prompt's name or its
 * text.
 */
package com.welvenex.aima.screens.collection

import com.welvenex.aima.core.Analytics
import com.welvenex.aima.data.PromptModel

internal class LikePromptAction(
    private val likePrompt: (String) -> Unit,
    private val prompt: PromptModel
) : () -> Unit {
    override fun invoke() {
        likePrompt(prompt.id)
        Analytics.logLikePrompt(prompt.name ?: prompt.text)
    }
}
