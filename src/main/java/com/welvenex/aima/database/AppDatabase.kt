package com.welvenex.aima.database

import androidx.room.RoomDatabase
import com.welvenex.aima.dao.CollectionDao

/**
 * Abstract so that Room supplies the concrete class and its collectionDao() implementation.
 */
abstract class AppDatabase: RoomDatabase() {
    abstract fun collectionDao(): CollectionDao
}
