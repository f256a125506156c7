/*
 * Pairs a prompt id with its like status, stored as the enum name string.
 */
package com.welvenex.aima.data

data class PromptsEntity(
    val id: String,
    val likeStatus: String = PromptLikeStatus.NONE.name,
)
