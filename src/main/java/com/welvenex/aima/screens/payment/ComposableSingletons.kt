/*
 * Holds a preview lambda that renders the payment explanation screen with a fresh navigation
 * controller remembered in composition.
 */
package com.welvenex.aima.screens.payment

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController

object PaymentSingletons {
    object PaymentExplanationScreenKt {
        internal val explanationScreenPreview: @Composable (() -> Unit) = { PaymentExplanationScreen(rememberNavController()) }
    }
}
