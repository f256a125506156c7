/*
 * Click handler that navigates to the guide route, adding it to the back stack.
 */
package com.welvenex.aima.screens

import androidx.navigation.NavController
import com.welvenex.aima.Screen

internal class NavigateToGuideAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigate(route = Screen.Guide.route)
    }
}
