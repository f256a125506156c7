/*
 * Fills a lazy grid in two runs: one cell per photo path, then a run of empty slots whose length
 * is read from emptyImageCount when the grid content is built. For example, 7 photos and a count
 * of 13 give 20 cells, with the photos first at indices 0 to 6.
 */
package com.welvenex.aima.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Success

// Picked photos followed by empty slots; nothing is shown until the photos are loaded
internal class PhotoGridContent(
    private val photos: Async<List<String>>,
    private val emptyImageCount: State<Int>,
    private val imageModifier: Modifier,
    private val viewModel: MainViewModel,
    private val context: Context,
    private val photoPickResult: ManagedActivityResultLauncher<String, Uri?>,
    private val permissionRequestLauncher: ManagedActivityResultLauncher<String, Boolean>,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        with(receiver = scope) {
            if (photos is Success) {
                val images = photos()
                // Photo cells are keyed by their path string, so Compose keeps each cell's state
                // with its photo when other photos are removed; paths must be unique because lazy
                // grid keys must be.
                items(
                    count = images.size,
                    key = KeyAtIndex(key = IdentityPhotoKey, items = images),
                    contentType = ContentTypeAt(contentType = NoContentType, items = images),
                    itemContent = { index -> PhotoItemContent(
                        items = images,
                        imageModifier = imageModifier,
                        viewModel = viewModel
                    )(this, index) }
                )
                // Empty slots carry no key, so they are told apart by position only.
                items(
                    count = emptyImageCount.value,
                    itemContent = { index -> EmptyImageItemContent(
                        imageModifier = imageModifier,
                        context = context,
                        photoPickResult = photoPickResult,
                        permissionRequestLauncher = permissionRequestLauncher,
                    )(this, index) }
                )
            }
        }
    }
}
