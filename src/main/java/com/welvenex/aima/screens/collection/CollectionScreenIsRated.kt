/*
 * Creates a new Compose mutable Boolean state that starts as false each time it is invoked, so
 * callers do not share one instance.
 */
package com.welvenex.aima.screens.collection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CollectionScreenIsRated : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
