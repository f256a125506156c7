/*
 * Turns an image position within one row into a flat image index across all rows.
 */
package com.welvenex.aima.screens.collection

internal class NavigateToDetailsIndex(
    private val navigateToDetails: (Int) -> Unit,
    private val index: Int
) : (Int) -> Unit {
    /**
     * The parameter shadows the row field, so this.index is the row; if PROMPT_IMAGES_COUNT were
     * 4, row 2 image 1 would give 9.
     */
    override fun invoke(index: Int) = navigateToDetails(this.index * PROMPT_IMAGES_COUNT + index)
}
