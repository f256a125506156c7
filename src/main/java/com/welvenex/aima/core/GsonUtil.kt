/*
 * Holds one shared Gson instance, created on first use.
 */
package com.welvenex.aima.core

import com.google.gson.Gson

object GsonUtil {

    val gson by lazy {
        Gson()
    }

}
