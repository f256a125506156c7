/*
 * Immutable state holding the collections load result, Uninitialized by default, and an optional
 * event that starts as null.
 */
package com.welvenex.aima.screens.avatars

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.welvenex.aima.data.CollectionModel
import com.welvenex.aima.data.Event

data class AvatarsState(
    val collections: Async<List<CollectionModel>> = Uninitialized,
    val event: Event? = null
) : MavericksState
