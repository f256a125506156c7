/*
 * Adds one row to a lazy grid that shows the rating prompt between two 20 dp spacers while the
 * user has not rated. The row is added on every call; once the user has rated, it draws nothing.
 * The shared rate state supplies both the value shown and the click handler, which gets the same
 * scope, sheet state and launcher.
 */
package com.welvenex.aima.screens.collection

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welvenex.aima.R
import com.welvenex.aima.ui.RateItem
import kotlinx.coroutines.CoroutineScope

internal class RateGridItemsLambda(
    private val isRated: MutableState<Boolean>,
    private val rate: MutableState<Int>,
    private val scope: CoroutineScope,
    private val rateSheetState: ModalBottomSheetState,
    private val registerActivityResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : (LazyGridScope) -> Unit {
    override fun invoke(gridScope: LazyGridScope) {
        // ThreeColumnSpan sets how many grid columns this row covers.
        gridScope.item(span = ThreeColumnSpan) {
            // The rate prompt is only shown until the user has rated the app
            if (!isRated.value) {
                Spacer(modifier = Modifier.height(20.dp))

                // Because isRated is a MutableState read inside the item, changing it recomposes
                // this row and removes the prompt.
                RateItem(
                    modifier = Modifier.fillMaxWidth(),
                    title = stringResource(R.string.prompts_rate_text),
                    onClick = RateSelection(
                        rate = rate,
                        scope = scope,
                        rateSheetState = rateSheetState,
                        registerActivityResult = registerActivityResult
                    ),
                    rate = rate.value
                )

                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}
