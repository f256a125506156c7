/*
 * Supplies pulsing loading placeholders. rememberShimmerAlpha drives an infinite transition whose
 * value runs from 0.2 to 0.9 over one second, then back. ShimmerAnimation hands that value to
 * caller content. ShimmerImage paints light grey at that alpha behind an empty spacer.
 */
package com.welvenex.aima.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import com.welvenex.aima.ui.theme.Black300

/**
 * An alpha that pulses between 0.2 and 0.9, for placeholders while content loads.
 */
@Composable
fun rememberShimmerAlpha(): Float {
    // RepeatMode.Reverse plays the tween backwards each other cycle, so one full pulse takes
    // 2000ms.
    val alpha by rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = 0.2f,
        targetValue = 0.9f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 1000), RepeatMode.Reverse),
        label = "shimmer alpha"
    )
    return alpha
}

@Composable
fun ShimmerAnimation(content: @Composable (alpha: Float) -> Unit) {
    content(rememberShimmerAlpha())
}

/**
 * A pulsing grey tile; the caller's modifier gives its size and shape.
 */
@Composable
fun ShimmerImage(modifier: Modifier = Modifier) {
    val alpha = rememberShimmerAlpha()
    // The Spacer has no size of its own, so the tile shows only if the caller's modifier sizes it.
    Spacer(modifier.drawBehind { drawRect(Color.LightGray.copy(alpha = alpha)) })
}

class Colors {
    val backgroundLight1 = Black300
}
