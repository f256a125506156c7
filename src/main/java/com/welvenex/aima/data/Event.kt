/*
 * Sealed set of UI events: message, share or navigation.
 */
package com.welvenex.aima.data

import androidx.compose.runtime.Composable

import java.util.Date

sealed class Event() {
    /**
     * The default timestamp keeps two otherwise equal events from comparing equal.
     */
    data class Message(val messageRes: Int, val timeStamp: Long = Date().time) : Event()
    data class Share(val contentPath: String) : Event()
    data class Navigate(
        val route: String,
        val isPopUp: Boolean = false,
        val timeStamp: Long = Date().time
    ) :
        Event()

    @Composable
    fun mapToMessage(): Message? {
        /**
         * Returns null for Share and Navigate.
         */
        return this as? Message
    }

}
