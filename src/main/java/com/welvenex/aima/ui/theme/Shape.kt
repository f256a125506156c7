/*
 * Corner radii for the Material shape slots; TextField reads medium's 16.dp corners through
 * MaterialTheme.shapes.
 */
package com.welvenex.aima.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(16.dp),
    large = RoundedCornerShape(100.dp)
)
