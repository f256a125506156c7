/*
 * Adapts an item-based span function to the index-based span callback a lazy grid expects.
 */
package com.welvenex.aima.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class SpanAtIndex(
    private val span: (LazyGridItemSpanScope.(String) -> GridItemSpan),
    private val items: List<String>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // Runs span with the grid's span scope as receiver; an index outside items throws.
        return with(scope) { span(items[index]) }
    }
}
