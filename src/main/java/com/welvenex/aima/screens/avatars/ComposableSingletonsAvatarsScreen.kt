/*
 * Provides the composable lambdas an avatars list shows while content loads: a fixed-height
 * placeholder card for lazy list items and a small shimmer for thumbnails. Both are held as vars
 * in a singleton object, so callers share one instance of each.
 */
package com.welvenex.aima.screens.avatars

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

@Composable
internal fun LazyItemScope.AvatarsItemPlaceholder() {
    LoadingCollectionItem(
        modifier = Modifier
            .height(116.dp)
            .fillMaxWidth()
    )
    // Adds a 16 dp gap below each 116 dp placeholder, so consecutive placeholders don't touch.
    Spacer(modifier = Modifier.height(16.dp))
}

internal object ComposableSingletonsAvatarsScreen {
    internal var itemPlaceholder: @Composable LazyItemScope.(Int) -> Unit = { AvatarsItemPlaceholder() }

    /**
     * Shows the same shimmer whatever the loading state passed in contains.
     */
    internal var thumbnailLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        {
            LittleLoadingPhotoShimmer()
        }
}
