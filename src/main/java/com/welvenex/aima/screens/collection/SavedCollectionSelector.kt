/*
 * Maps a CollectionState to savedCollectionEntity, an Async carrying the saved collection together
 * with its loading status.
 */
package com.welvenex.aima.screens.collection

import com.airbnb.mvrx.Async
import com.welvenex.aima.data.CollectionEntity
import com.welvenex.aima.screens.prompts.CollectionState

object SavedCollectionSelector : (CollectionState) -> Async<CollectionEntity> {
    override operator fun invoke(state: CollectionState) = state.savedCollectionEntity
}
