/*
 * Navigation argument type that can also build a route string from a value.
 */
package com.welvenex.aima.data

import androidx.navigation.NavType

abstract class NavRouteType<T : Any>(isNullableAllowed: Boolean) : NavType<T>(isNullableAllowed) {

    abstract fun getRoute(args: T): String

}
