/*
 * Renders the photo at a given index as an image cell whose remove action deletes that path
 * through the view model.
 */
package com.welvenex.aima.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class PhotoItemContent(
    private val items: List<String>,
    private val imageModifier: Modifier,
    private val viewModel: MainViewModel
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        with(scope) {
            // The index must lie within items, or this lookup throws.
            val item = items[index]
            ImageItem(
                modifier = imageModifier,
                image = item,
                remove = RemovePhotoAction(viewModel = viewModel, photo = item)
            )
        }
    }
}
