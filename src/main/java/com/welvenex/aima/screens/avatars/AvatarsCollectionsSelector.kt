/*
 * Maps AvatarsState to its collections field, so a subscriber can react to that value alone.
 */
package com.welvenex.aima.screens.avatars

import com.airbnb.mvrx.Async
import com.welvenex.aima.data.CollectionModel

private object AvatarsCollectionsSelector : (AvatarsState) -> Async<List<CollectionModel>> {

    override fun invoke(state: AvatarsState): Async<List<CollectionModel>> = state.collections
}
