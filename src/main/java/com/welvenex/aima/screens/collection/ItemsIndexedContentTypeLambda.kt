package com.welvenex.aima.screens.collection

/**
 * Always gives null as the content type for a valid index.
 */
internal class ItemsIndexedContentTypeLambda(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Looking up an index outside the list throws.
        return items[index]?.let { null }
    }
}
