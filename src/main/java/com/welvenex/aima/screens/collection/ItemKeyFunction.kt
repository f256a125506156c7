/*
 * Looks up the item at each index and passes both the index and the item to the key function.
 */
package com.welvenex.aima.screens.collection

internal class ItemKeyFunction(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
