/*
 * Holds one image string and passes it to likePhoto when invoked, as a no-argument click handler.
 */
package com.welvenex.aima.screens.collection

import kotlin.Unit

internal class LikePhotoClick(private val likePhoto: (String) -> Unit, private val
        image: String) : () -> Unit {
    override fun invoke() {
        likePhoto(image)
    }
}
