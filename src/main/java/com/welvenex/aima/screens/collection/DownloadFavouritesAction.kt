/*
 * Wraps the favourites download as a no-argument callback. It starts the download through the view
 * model and logs the event. After a short pause, it opens the rating sheet unless the user has
 * already rated.
 */
package com.welvenex.aima.screens.collection

import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.welvenex.aima.core.Analytics
import com.welvenex.aima.screens.prompts.CollectionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DownloadFavouritesAction(
    private val viewModel: CollectionViewModel,
    private val context: Context,
    private val scope: CoroutineScope,
    private val isRated: MutableState<Boolean>,
    private val rateSheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        viewModel.downloadFavourites(context)
        Analytics.logDownloadFavourites()
        scope.launch {
            // isRated is read only after this 250 ms pause, so a rating made in the meantime
            // suppresses the sheet.
            delay(250)
            if (!isRated.value) {
                rateSheetState.show()
            }
        }
    }
}
