/*
 * Holds a reusable composable lambda that draws NotifyButton unchecked, with a check handler that
 * does nothing.
 */
package com.welvenex.aima.screens.resultprogress

import androidx.compose.runtime.Composable

internal val disabledNotifyButton: @Composable () -> Unit = {
    NotifyButton(checked = false, onCheck = {})
}
