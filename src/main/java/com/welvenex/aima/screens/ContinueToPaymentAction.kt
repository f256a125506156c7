/*
 * Click handler for continuing to payment: when isEnabled is true it logs how many photos are
 * picked and opens the payment explanation screen, otherwise it posts a not-enough-photos message
 * event.
 */
package com.welvenex.aima.screens

import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.airbnb.mvrx.Async
import com.welvenex.aima.R
import com.welvenex.aima.Screen
import com.welvenex.aima.core.Analytics
import com.welvenex.aima.data.Event

internal class ContinueToPaymentAction(
    private val isEnabled: State<Boolean>,
    private val photos: Async<List<String>>,
    private val navController: NavController,
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        if (isEnabled.value) {
            // Requires photos to hold a loaded list here, since !! throws on a null size.
            Analytics.logSelectedPhotoAmount(photos()?.size!!)
            navController.navigate(route = Screen.PaymentExplanation.route)
        } else viewModel.setEvent(
            event = Event.Message(
                messageRes = R.string.not_enough_photos
            )
        )
    }
}
