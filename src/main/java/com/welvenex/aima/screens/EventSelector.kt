/*
 * Selects the pending event from PhotosState, null when none is set.
 */
package com.welvenex.aima.screens

import com.welvenex.aima.data.Event

internal object EventSelector : (PhotosState) -> Event? {
    override fun invoke(state: PhotosState): Event? = state.event
}
