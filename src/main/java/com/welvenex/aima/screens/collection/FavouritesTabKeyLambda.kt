/*
 * Uses the item string itself as its key and ignores the index.
 */
package com.welvenex.aima.screens.collection

internal object FavouritesTabKeyLambda : (Int, String) -> String {
    override fun invoke(index: Int, item: String): String {
        return item
    }
}
