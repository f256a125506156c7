/*
 * Room row in collection_table, keyed by id, holding favourite image strings and prompts that both
 * default to empty.
 */
package com.welvenex.aima.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "collection_table")
data class CollectionEntity(
    @PrimaryKey
    val id: String,
    val favouriteImages: List<String> = emptyList(),
    val prompts: List<PromptsEntity> = emptyList()
)
