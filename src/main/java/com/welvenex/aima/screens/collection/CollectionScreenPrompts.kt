/*
 * Returns the prompts async list from a CollectionState, so it can be passed anywhere a function
 * from that state to its loading, loaded or failed prompts is expected.
 */
package com.welvenex.aima.screens.collection

import com.airbnb.mvrx.Async
import com.welvenex.aima.data.PromptModel
import com.welvenex.aima.screens.prompts.CollectionState

internal object CollectionScreenPrompts : (CollectionState) -> Async<List<PromptModel>> {
    override fun invoke(state: CollectionState): Async<List<PromptModel>> {
        return state.prompts
    }
}
