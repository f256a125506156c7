/*
 * Immutable Mavericks state for the prompts screen: loaded prompts, subject, saved collection
 * entity, selected rate tags and a pending event.
 */
package com.welvenex.aima.screens.prompts

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.welvenex.aima.data.CollectionEntity
import com.welvenex.aima.data.Event
import com.welvenex.aima.data.PromptModel
import com.welvenex.aima.data.RateTagModel
import com.welvenex.aima.data.Subject

data class CollectionState(
    val prompts: Async<List<PromptModel>> = Uninitialized,
    val event: Event? = null,
    val purchaseId: String? = null,
    val selectedTags: List<RateTagModel> = emptyList(),
    val subject: Async<Subject> = Uninitialized,
    val savedCollectionEntity: Async<CollectionEntity> = Uninitialized
) : MavericksState {

    /**
     * Builds the initial state from PromptsArgs, copying only id into purchaseId; all other fields
     * keep their defaults.
     */
    constructor(args: PromptsArgs) : this(purchaseId = args.id)
}
