/*
 * Maps a grid index to the key of the item there.
 */
package com.welvenex.aima.screens

class KeyAtIndex(
    private val key: (String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
