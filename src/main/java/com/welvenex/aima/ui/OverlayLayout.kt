/*
 * Lays children out in an overlapping row: OverlayLayout hands its content to Layout with one
 * shared measure policy, which measures each child, sizes the row, then places the children.
 */
package com.welvenex.aima.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

/**
 * Share of a later child's width that it adds to the row; the rest of that child is covered by the
 * previous one.
 */
private const val paddingCoefficient = 0.6

@Composable
fun OverlayLayout(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = OverlayLayoutMeasurePolicy
    )
}

// Lays children out in a row where each child after the first overlaps the previous one
// and is drawn beneath it.
private object OverlayLayoutMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val placeables = measurables.map { it.measure(constraints) }

        // For three 100 px children: 100 + 60 + 60 = 220 px.
        val totalWidth = placeables.mapIndexed { index, placeable ->
            if (index == 0) placeable.width else (placeable.width * paddingCoefficient).roundToInt()
        }.sum()

        // Height follows only the first child; with no children the layout is 0 by 0.
        val height = placeables.firstOrNull()?.height ?: 0

        return layout(totalWidth, height) {
            placeables.forEachIndexed { index, placeable ->
                if (index == 0) {
                    placeable.placeRelative(x = 0, y = 0)
                } else {
                    // For equal widths x is 60, then 120, so the third child ends at 220; the
                    // negative zIndex draws each later child beneath earlier ones.
                    placeable.placeRelative(
                        x = (placeable.width * paddingCoefficient * index).toInt(),
                        y = 0,
                        zIndex = -1f * index
                    )
                }
            }
        }
    }
}
