/*
 * Like state of a prompt; NONE is the default in PromptModel and PromptsEntity.
 */
package com.welvenex.aima.data

enum class PromptLikeStatus {
    LIKED,
    DISLIKED,
    NONE,
}
