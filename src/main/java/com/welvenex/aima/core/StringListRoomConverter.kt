/*
 * Room converters that store a string list as one comma-joined column.
 */
package com.welvenex.aima.core

import androidx.room.TypeConverter

class StringListRoomConverter {
    @TypeConverter
    fun fromList(list: List<String>): String = list.joinToString(LIST_SEPARATOR)

    @TypeConverter
    fun toList(data: String): List<String> =
        if (data.isEmpty()) emptyList() else data.split(LIST_SEPARATOR)

    companion object {
        const val LIST_SEPARATOR = ","
    }
}
