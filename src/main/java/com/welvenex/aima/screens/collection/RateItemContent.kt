/*
 * Draws the rating prompt as a composable lazy-list item, framed by 20 dp spacers, until the user
 * has rated. Picking a value stores it in the shared rate state. A coroutine then waits briefly
 * and routes by the stored value: below 4 opens the rate sheet, and anything else launches a web
 * intent through the activity-result launcher. The caller supplies all state, scope and launcher,
 * so this class keeps none of its own.
 */
package com.welvenex.aima.screens.collection

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welvenex.aima.R
import com.welvenex.aima.ui.RateItem
import com.welvenex.aima.utils.getWebIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class RateItemContent(
    private val isRated: MutableState<Boolean>,
    private val rate: MutableState<Int>,
    private val scope: CoroutineScope,
    private val rateSheetState: ModalBottomSheetState,
    private val registerActivityResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
){
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        if (!isRated.value) {
            Spacer(modifier = Modifier.height(20.dp))

            RateItem(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.prompts_rate_text),
                onClick = { value ->
                    rate.value = value

                    scope.launch {
                        delay(250)

                        // Low ratings open the rate sheet, high ones open the store page
                        if (rate.value < 4) {
                            rateSheetState.show()
                        } else {
                            registerActivityResult.launch(
                                getWebIntent(url = "http://play.google.com/store/apps/details?id=com.welvenex.ai.avatar.profile.pic.maker.generator")
                            )
                        }
                    }
                },
                rate = rate.value
            )

            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
