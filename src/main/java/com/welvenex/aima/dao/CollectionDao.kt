/*
 * Room access to collection_table keyed by string id: one Flow read and suspend writes.
 */
package com.welvenex.aima.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.welvenex.aima.data.CollectionEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface CollectionDao {
    /**
     * Emits null when no row has this id, and emits again whenever the table changes.
     */
    @Query("select * from collection_table where id = :id")
    fun findById(id: String): Flow<CollectionEntity?>

    /**
     * An existing id is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCollection(collection: CollectionEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend  fun updateCollection(collection: CollectionEntity)

    @Delete
    suspend  fun deleteCollection(collection: CollectionEntity)
}
