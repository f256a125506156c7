/*
 * Builds the app typography on one Space Grotesk family whose weights map to bundled font
 * resources, and exposes it as Typography, which AIMATheme hands to MaterialTheme. Styles not set
 * here, such as h2 or subtitle2, keep the Material defaults and the default font family.
 */
package com.welvenex.aima.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.welvenex.aima.R

/**
 * The regular font has no weight argument, so it takes Font's default FontWeight.Normal; styles
 * that ask for Normal resolve to this file.
 */
val spaceGrotesk = FontFamily(
    Font(R.font.spacegrotesk_bold, FontWeight.Bold),
    Font(R.font.spacegrotesk_medium, FontWeight.Medium),
    Font(R.font.spacegrotesk_regular),
    Font(R.font.spacegrotesk_light, FontWeight.Light),
    Font(R.font.spacegrotesk_semibold, FontWeight.SemiBold)
)

/**
 * body1 and button set lineHeight equal to fontSize (20.sp), which leaves wrapped lines with no
 * extra leading, while subtitle1 adds 6.sp over its 18.sp size.
 */
val Typography = Typography(
    h1 = TextStyle(
        fontFamily = spaceGrotesk,
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 36.sp
    ),
  subtitle1 = TextStyle(
        fontFamily = spaceGrotesk,
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp
    ),
    body1 = TextStyle(
        fontFamily = spaceGrotesk,
        fontSize = 20.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 20.sp
    ),
    body2 = TextStyle(
        fontFamily = spaceGrotesk,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 16.sp
    ),
    button = TextStyle(
        fontFamily = spaceGrotesk,
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.1.sp,
        lineHeight = 20.sp
    ),
    overline = TextStyle(
        fontFamily = spaceGrotesk,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp
    )
)
