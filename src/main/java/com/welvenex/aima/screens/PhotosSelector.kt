/*
 * Maps a PhotosState to its photos field, so observers can select only that property.
 */
package com.welvenex.aima.screens

import com.airbnb.mvrx.Async

internal object PhotosSelector : (PhotosState) -> Async<List<String>> {
    override fun invoke(state: PhotosState): Async<List<String>> {
        return state.photos
    }
}
