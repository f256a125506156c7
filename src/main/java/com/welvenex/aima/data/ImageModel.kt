/*
 * Image entry with a number and prompt name, serialised to JSON with the shared Gson.
 */
package com.welvenex.aima.data

import com.welvenex.aima.core.GsonUtil

data class ImageModel(val num: Int, val image: String, val promptName: String) {
    fun toJson(): String = GsonUtil.gson.toJson(this)
}
