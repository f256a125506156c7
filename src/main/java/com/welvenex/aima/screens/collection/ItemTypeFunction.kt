/*
 * Returns null as the content type for every index within the list.
 */
package com.welvenex.aima.screens.collection

internal class ItemTypeFunction(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
