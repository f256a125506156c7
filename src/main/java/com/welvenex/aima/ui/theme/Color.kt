/*
 * Named app colors as 32-bit ARGB literals, where the leading FF byte makes each one fully opaque;
 * the theme palettes and TextField pick from these.
 */
package com.welvenex.aima.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

val Skin = Color(0xFFF4D5C4)
val Black300 = Color(0xFF3E353D)
val Black600 = Color(0xFF2A2C3E)
val White400 = Color(0xFFF8F7FB)
val Brown400 = Color(0xFFC7AC9E)
val LightGreen = Color(0xFF87FFA1)
val Red600 = Color(0xFFCD3838)
val Grey400 = Color(0xFF757575)
val Black800 = Color(0xFF1C1B1F)
val Grey200 = Color(0xFF938F99)
