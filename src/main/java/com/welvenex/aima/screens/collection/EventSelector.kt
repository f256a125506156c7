/*
 * Maps a CollectionState to its event field, which may be null.
 */
package com.welvenex.aima.screens.collection

import com.welvenex.aima.data.Event
import com.welvenex.aima.screens.prompts.CollectionState

object EventSelector : (CollectionState) -> Event? {
    override operator fun invoke(state: CollectionState) = state.event
}
