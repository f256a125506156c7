/*
 * Turns a key function of index and item into one that takes only the index, by looking up the
 * item in the list.
 */
package com.welvenex.aima.screens.collection

internal class ItemsIndexedKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
