/*
 * Maps a CollectionState to the list of currently selected rating tags held in selectedTags.
 */
package com.welvenex.aima.screens.collection

import com.welvenex.aima.data.RateTagModel
import com.welvenex.aima.screens.prompts.CollectionState

object SelectedRateTagsSelector : (CollectionState) -> List<RateTagModel> {
    override operator fun invoke(state: CollectionState) = state.selectedTags
}
