/*
 * Contract for anything that can report the route of its screen.
 */
package com.welvenex.aima.data

interface StageNavigation {
    fun getStageRoute(): String
}
