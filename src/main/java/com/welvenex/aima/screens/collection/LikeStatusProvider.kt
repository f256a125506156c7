/*
 * Looks up one prompt's current like status in the loaded collection by matching ids.
 */
package com.welvenex.aima.screens.collection

import com.airbnb.mvrx.Async
import com.welvenex.aima.data.CollectionEntity
import com.welvenex.aima.data.PromptLikeStatus
import com.welvenex.aima.data.PromptModel

internal class LikeStatusProvider(
    private val collection: Async<CollectionEntity>,
    private val prompt: PromptModel
) : () -> PromptLikeStatus {
    /**
     * Gives NONE when the collection is not loaded, no prompt has this id, or the stored status is
     * null; valueOf throws for a string that names no constant.
     */
    override fun invoke() = collection()
        ?.prompts?.find { it.id == prompt.id }
        ?.likeStatus?.let(PromptLikeStatus::valueOf)
        ?: PromptLikeStatus.NONE
}
