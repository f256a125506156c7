/*
 * Parcelable navigation arguments, an index and an id, with parceling generated by Parcelize.
 */
package com.welvenex.aima.screens.prompts

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PromptsArgs(
    val index: Int,
    val id: String
): Parcelable
