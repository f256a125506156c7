package com.welvenex.aima.core

import androidx.activity.ComponentActivity
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The activity hosting the composition; MainActivity provides it.
 */
val LocalActivity = staticCompositionLocalOf<ComponentActivity> { error("No activity provided") }
