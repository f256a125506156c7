/*
 * Declares the Room database, whose only table is CollectionEntity, reached through collectionDao;
 * Room generates the implementing class.
 */
package com.welvenex.aima.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.welvenex.aima.core.PromptListRoomConverter
import com.welvenex.aima.core.StringListRoomConverter
import com.welvenex.aima.dao.CollectionDao
import com.welvenex.aima.data.CollectionEntity

/**
 * Schema version 1 with export off; the two registered converters let Room map field types it
 * cannot store directly.
 */
@Database(entities = [CollectionEntity::class], version = 1, exportSchema = false)
@TypeConverters(StringListRoomConverter::class, PromptListRoomConverter::class)
abstract class AppDatabase: RoomDatabase() {
    abstract fun collectionDao(): CollectionDao
}
