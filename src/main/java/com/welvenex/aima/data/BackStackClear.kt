/*
 * Interface whose isClear defaults to false, so an implementer reports true only by overriding it.
 */
package com.welvenex.aima.data

interface BackStackClear {
    fun isClear(): Boolean {
        return false
    }

}
