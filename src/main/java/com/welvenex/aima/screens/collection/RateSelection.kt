/*
 * Handles a rating choice. It stores the value in shared state, then waits 250 ms. Scores below 4
 * open the rating sheet; higher scores launch a web intent through the activity-result launcher.
 */
package com.welvenex.aima.screens.collection

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.welvenex.aima.utils.getWebIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RateSelection(
    private val rate: MutableState<Int>,
    private val scope: CoroutineScope,
    private val rateSheetState: ModalBottomSheetState,
    private val registerActivityResult: ManagedActivityResultLauncher<Intent, ActivityResult>
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        rate.value = value
        scope.launch {
            delay(250)
            // The state is read after the delay, so a newer selection wins. For example, 3 shows
            // the sheet, while 4 or 5 opens the link.
            if (rate.value < 4) {
                rateSheetState.show()
            } else {
                registerActivityResult.launch(getWebIntent("http://play.google.com/store/apps/details?id=com.welvenex.ai.avatar.profile.pic.maker.generator"))
            }
        }
    }
}
