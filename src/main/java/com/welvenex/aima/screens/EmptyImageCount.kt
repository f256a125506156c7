package com.welvenex.aima.screens

import com.airbnb.mvrx.Async

// Number of empty slots left out of 20
internal class EmptyImageCount(private val photos: Async<List<String>>) : () -> Int {
    override fun invoke(): Int {
        val size = photos()?.size ?: 0
        // For example, 7 photos give 13 slots, and photos not yet loaded give 20.
        val delta = MAX_PHOTOS_COUNT - size
        return if (delta < MAX_PHOTOS_COUNT) delta else MAX_PHOTOS_COUNT
    }
}
