/*
 * Plain data holder for a collection with its index, prompts, optional date and done flag.
 */
package com.welvenex.aima.data

data class CollectionModel(
    val id: String,
    val index: Int,
    val prompts: List<PromptModel>,
    val date: Long?,
    val isDone: Boolean,
)
