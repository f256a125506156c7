/*
 * Adapts a tag tap to the view model, passing the tapped RateTagModel straight to selectRateTag.
 */
package com.welvenex.aima.screens.collection

import com.welvenex.aima.data.RateTagModel
import com.welvenex.aima.screens.prompts.CollectionViewModel

class RateTagSelectHandler(
    private val viewModel: CollectionViewModel,
) : (RateTagModel) -> Unit {
    override operator fun invoke(it: RateTagModel) {
        viewModel.selectRateTag(it)
    }
}
