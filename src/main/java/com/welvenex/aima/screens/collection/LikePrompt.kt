/*
 * Exposes the view model's likePrompt as a (String) -> Unit callback, passing the prompt straight
 * through.
 */
package com.welvenex.aima.screens.collection

import com.welvenex.aima.screens.prompts.CollectionViewModel

class LikePrompt(private val viewModel: CollectionViewModel) : (String) -> Unit {
    override fun invoke(prompt: String) {
        viewModel.likePrompt(prompt)
    }
}
