/*
 * Suspends while the given rate sheet animates to hidden, so it must be called from a coroutine.
 */
package com.welvenex.aima.screens.collection

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideRateSheet(rateSheetState: ModalBottomSheetState) = rateSheetState.hide()
