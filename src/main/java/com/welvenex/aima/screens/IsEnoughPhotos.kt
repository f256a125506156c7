package com.welvenex.aima.screens

import com.airbnb.mvrx.Async

// At least 10 photos are needed to continue
internal class IsEnoughPhotos(private val photos: Async<List<String>>) : () -> Boolean {
    /**
     * Photos that are unloaded or failed count as zero, so this returns false.
     */
    override fun invoke(): Boolean = (photos()?.size ?: 0) >= MIN_PHOTO_AMOUNT
}
