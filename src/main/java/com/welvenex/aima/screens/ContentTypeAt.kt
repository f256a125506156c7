/*
 * Maps a grid index to the content type of that item.
 */
package com.welvenex.aima.screens

class ContentTypeAt(
    private val contentType: (String) -> Any?,
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
