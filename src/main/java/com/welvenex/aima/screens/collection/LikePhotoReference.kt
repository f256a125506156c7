/*
 * Passes each photo string it receives to the view model's likePhoto, acting as a plain string
 * callback.
 */
package com.welvenex.aima.screens.collection

import com.welvenex.aima.screens.prompts.CollectionViewModel

internal class LikePhotoReference(
    private val viewModel: CollectionViewModel
) : (String) -> Unit {
    override fun invoke(photo: String) {
        viewModel.likePhoto(photo)
    }
}
