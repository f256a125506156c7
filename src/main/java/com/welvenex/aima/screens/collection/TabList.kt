/*
 * Emits one TabItem per tab model. A tab is selected when its index equals the pager's current
 * page, and tapping it animates the pager to that page, which then moves the selection.
 */
package com.welvenex.aima.screens.collection

import androidx.compose.runtime.Composable
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TabList(
    private val tabs: List<TabModel>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope
) {

    @Composable
    operator fun invoke() {
        tabs.forEachIndexed { index, tabModel ->
            TabItem(
                isSelected = index == pagerState.currentPage,
                setTabIndex = {
                    scope.launch {
                        // animateScrollToPage suspends, so the click callback launches it in the
                        // supplied scope.
                        pagerState.animateScrollToPage(index)
                    }
                },
                index = index,
                tab = tabModel
            )
        }
    }
}
