/*
 * Forwards a liked image, then logs it with its index under the prompt's name, or its text if the
 * name is null.
 */
package com.welvenex.aima.screens.collection

import com.welvenex.aima.core.Analytics
import com.welvenex.aima.data.PromptModel

internal class LikePhotoAction(
    private val likePhoto: (String) -> Unit,
    private val prompt: PromptModel
) : (String, Int) -> Unit {
    override fun invoke(image: String, index: Int) {
        likePhoto(image)
        Analytics.logFavouriteImage(index, prompt.name ?: prompt.text)
    }
}
