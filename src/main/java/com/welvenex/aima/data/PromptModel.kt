/*
 * Prompt record that @Parcelize makes Parcelable; since every property has a default,
 * PromptModel() can be built without arguments.
 */
package com.welvenex.aima.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PromptModel(
    val id: String = "",
    val images: List<String> = emptyList(),
    val promptId: Long = 0,
    val status: String = "",
    val text: String = "",
    val name: String? = null,
    val likeStatus: PromptLikeStatus = PromptLikeStatus.NONE,
) : Parcelable
