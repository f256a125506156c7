/*
 * Span function for a lazy grid that gives every item SPAN_COUNT columns, ignoring the scope it
 * receives.
 */
package com.welvenex.aima.screens.collection

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

object ThreeColumnSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(SPAN_COUNT)
    }
}
