/*
 * Runs the download-all action. It asks the view model to download everything with the given
 * context and logs the event. After a short pause it opens the rate sheet unless the user has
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

internal class RateDownloadAllLambda(
    private val viewModel: CollectionViewModel,
    private val context: Context,
    private val scope: CoroutineScope,
    private val isRated: MutableState<Boolean>,
    private val rateSheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        viewModel.downloadAll(context = context)
        Analytics.logDownloadAll()

        // After downloading, ask for a rating if the user hasn't rated yet
        scope.launch {
            // The rated flag is read after the pause, so its value at that moment decides whether
            // the sheet appears.
            delay(250)
            if (!isRated.value) {
                rateSheetState.show()
            }
        }
    }
}
