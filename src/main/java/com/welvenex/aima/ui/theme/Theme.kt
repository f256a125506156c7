/*
 * Picks a palette from darkTheme, which defaults to the system setting, and installs it into
 * MaterialTheme with the app Typography and Shapes, so descendants read them through
 * MaterialTheme. Both palettes set the same explicit colors, so the flag mainly changes isLight.
 */
package com.welvenex.aima.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Slots left unset here, such as onSurface or primaryVariant, take darkColors defaults, which
 * differ from those that lightColors fills in below.
 */
private val DarkColorPalette = darkColors(
    primary = Skin,
    secondary = Brown400,
    surface = LightGreen,
    error = Red600,

    onPrimary = Black300,
    onSecondary = Grey400,
    onBackground = White400,
    background = Black600,
)

private val LightColorPalette = lightColors(
    primary = Skin,
    secondary = Brown400,
    surface = LightGreen,
    error = Red600,

    onPrimary = Black300,
    onSecondary = Grey400,
    onBackground = White400,
    background = Black600,
)

@Composable
fun AIMATheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
