/*
 * Binds a dislike callback to one prompt so it can serve as a no-argument click handler.
 */
package com.welvenex.aima.screens.collection

import com.welvenex.aima.core.Analytics
import com.welvenex.aima.data.PromptModel

internal class DislikePromptAction(
    private val dislikePrompt: (String) -> Unit,
    private val prompt: PromptModel
) : () -> Unit {
    override fun invoke() {
        dislikePrompt(prompt.id)
        // Falls back to the prompt text when the name is null.
        Analytics.logDislikePrompt(prompt.name ?: prompt.text)
    }
}
