/*
 * Receives the star value picked on the rating sheet and writes it into the shared rate state, so
 * composables reading that state see the choice. Only some values go further than storing.
 */
package com.welvenex.aima.screens.collection

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.welvenex.aima.utils.getWebIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RateSubmitHandler(
    private val rate: MutableState<Int>,
    private val scope: CoroutineScope,
    private val registerActivityResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val rateSheetState: ModalBottomSheetState,
) : (Int) -> Unit {
    @ExperimentalMaterialApi
    override operator fun invoke(it: Int) {
        rate.value = it
        // High ratings close the sheet and open the store listing
        if (rate.value >= 4) {
            // hide() suspends and runs in scope, so the intent launch below does not wait for the
            // sheet to finish closing.
            scope.launch { rateSheetState.hide() }
            registerActivityResult.launch(getWebIntent("http://play.google.com/store/apps/details?id=com.welvenex.ai.avatar.profile.pic.maker.generator"))
        }
    }
}
