/*
 * Passes each prompt string it receives to the view model's dislikePrompt, acting as a plain
 * string callback.
 */
package com.welvenex.aima.screens.collection

import com.welvenex.aima.screens.prompts.CollectionViewModel

internal class DislikePromptReference(
    private val viewModel: CollectionViewModel
) : (String) -> Unit {
    override fun invoke(prompt: String) {
        viewModel.dislikePrompt(prompt)
    }
}
