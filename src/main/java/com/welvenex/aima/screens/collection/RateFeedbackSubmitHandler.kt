/*
 * Handles a submitted rating with its chosen tags and free-text comment. It forwards all three to
 * the view model, marks the screen as rated, then closes the rating sheet.
 */
package com.welvenex.aima.screens.collection

import android.content.Context
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.welvenex.aima.data.RateTagModel
import com.welvenex.aima.screens.prompts.CollectionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RateFeedbackSubmitHandler(
    private val viewModel: CollectionViewModel,
    private val context: Context,
    private val isRated: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val rateSheetState: ModalBottomSheetState,
) : (Int, List<RateTagModel>, String) -> Unit {
    @ExperimentalMaterialApi
    override operator fun invoke(rate: Int, tags: List<RateTagModel>, comment: String) {
        viewModel.sendRateFeedback(context, rate, tags, comment)
        // The flag is set before the sheet starts hiding, so state that reads isRated updates at
        // once.
        isRated.value = true
        // hide() suspends, so it is launched in scope rather than awaited here.
        scope.launch { rateSheetState.hide() }
    }
}
