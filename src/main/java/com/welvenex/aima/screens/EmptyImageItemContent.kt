/*
 * Renders one empty grid slot whose tap starts photo picking through a PickPhotoAction built from
 * the held context and launchers. The grid scope and index are not used, so every empty slot looks
 * and acts the same.
 */
package com.welvenex.aima.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class EmptyImageItemContent(
    private val imageModifier: Modifier,
    private val context: Context,
    private val photoPickResult: ManagedActivityResultLauncher<String, Uri?>,
    private val permissionRequestLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // A new PickPhotoAction is created on every recomposition.
        EmptyImageItem(
            modifier = imageModifier,
            addImage = PickPhotoAction(
                context = context,
                photoPickResult = photoPickResult,
                permissionRequestLauncher = permissionRequestLauncher
            )
        )
    }
}
