/*
 * Draws the tab-row indicator as a 4 dp bar in the theme's secondary colour.
 * pagerTabIndicatorOffset positions and sizes it from the pager's current page and scroll offset
 * against the given tab positions, so it follows swipes.
 */
package com.welvenex.aima.screens.collection

import androidx.compose.material.MaterialTheme
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset

class TabIndicator(private val pagerState: PagerState) {

    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        TabRowDefaults.Indicator(
            modifier = Modifier.pagerTabIndicatorOffset(
                pagerState = pagerState,
                tabPositions = tabPositions
            ),
            height = 4.dp,
            color = MaterialTheme.colors.secondary
        )
    }
}
