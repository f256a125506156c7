/*
 * Holds a fixed index and passes it to navigateToDetails when invoked.
 */
package com.welvenex.aima.screens.collection

import kotlin.Unit

internal class NavigateToDetailsClick(
    private val navigateToDetails: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        navigateToDetails(index)
    }
}
