/*
 * Turns a span function of grid scope, index and item into the index-only form Compose lazy grids
 * use.
 */
package com.welvenex.aima.screens.collection

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class ItemsIndexedSpanLambda(
    private val span: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The item is read from the list at call time, so an index outside the list throws.
        return span(scope, index, items[index])
    }
}
