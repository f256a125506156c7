/*
 * Pairs a tab's name and icon, both held as Int values.
 */
package com.welvenex.aima.screens.collection

internal data class TabModel(
    val name: Int,
    val icon: Int
)
