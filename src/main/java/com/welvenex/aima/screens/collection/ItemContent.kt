/*
 * Draws one prompt row of the collection list. It takes the item at the index as a prompt and
 * reads that prompt's like status and the favourite images from the loaded collection. It then
 * hands them to PromptList along with handlers bound to this prompt and row.
 */
package com.welvenex.aima.screens.collection

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.airbnb.mvrx.Async
import com.welvenex.aima.data.CollectionEntity
import com.welvenex.aima.data.PromptModel

@Composable
internal fun LazyItemScope.ItemContent(
    items: List<Any>,
    index: Int,
    collection: Async<CollectionEntity>,
    navigateToDetails: (Int) -> Unit,
    likePrompt: (String) -> Unit,
    dislikePrompt: (String) -> Unit,
    likePhoto: (String) -> Unit
) {
    // Any item at this index that is not a PromptModel throws ClassCastException, so only prompt
    // items may be routed here.
    val prompt = items[index] as PromptModel

    val prompts = collection()?.prompts
    // Keyed on the prompts list, so the provider is rebuilt only when that list changes; while
    // nothing is loaded the status comes out as NONE.
    val likeStatus = remember(prompts) {
        derivedStateOf(LikeStatusProvider(collection, prompt))
    }

    // Empty while the collection is not loaded.
    val favouriteImages = remember(collection()?.favouriteImages) {
        collection()?.favouriteImages ?: emptyList<String>()
    }

    Spacer(Modifier.height(16.dp))

    PromptList(
        modifier = Modifier.fillMaxWidth(),
        promptModel = prompt,
        index = index,
        status = likeStatus.value,
        favouriteList = favouriteImages,
        navigateToDetails = remember(navigateToDetails, index) {
            NavigateToDetailsIndex(navigateToDetails, index)
        },
        likePrompt = LikePromptAction(likePrompt, prompt),
        dislikePrompt = DislikePromptAction(dislikePrompt, prompt),
        likeImage = LikePhotoAction(likePhoto, prompt),
    )

    Spacer(Modifier.height(36.dp))
}
