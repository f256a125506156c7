/*
 * Room type converters that store a list of PromptsEntity as one JSON column; the TypeToken keeps
 * the element type, so Gson rebuilds PromptsEntity objects rather than maps.
 */
package com.welvenex.aima.core

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.welvenex.aima.data.PromptsEntity

class PromptListRoomConverter {
    @TypeConverter
    fun fromPrompts(list: List<PromptsEntity>): String = GsonUtil.gson.toJson(list)

    @TypeConverter
    fun toPromptsList(data: String): List<PromptsEntity> {
        val listType = object : TypeToken<List<PromptsEntity>>() {}.type
        return GsonUtil.gson.fromJson(data, listType)
    }
}
