/*
 * Shows page position as a row of dots, with one IndicatorDot per page and only the dot whose
 * index equals selectedIndex filled. An out-of-range selectedIndex leaves every dot empty, and a
 * count of zero or less draws no dots.
 */
package com.welvenex.aima.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

@Composable
fun OnboardingIndicators(
    modifier: Modifier = Modifier,
    count: Int,
    selectedIndex: Int,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        repeat(count) { index ->
            IndicatorDot(
                modifier = Modifier.size(8.dp),
                isSelected = index == selectedIndex
            )
            // The spacer also follows the last dot, so each dot takes 16.dp with its gap; for
            // example, 3 dots span 48.dp.
            Spacer(modifier = Modifier.size(8.dp))
        }
    }
}

@Composable
fun IndicatorDot(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
) {
    // Outlined circle, filled only when selected
    val calculatedModifier = modifier
        .clip(CircleShape)
        .border(1.dp, MaterialTheme.colors.secondary, CircleShape)
        .then(
            if (isSelected) Modifier.background(MaterialTheme.colors.secondary)
            else Modifier
        )
    // The Box has no content, so the modifier chain alone draws the dot. Clipping to CircleShape
    // comes before the background, which keeps the fill round.
    Box(modifier = calculatedModifier)
}
