package com.welvenex.aima.screens.avatars

import androidx.navigation.NavController

import com.welvenex.aima.Screen

internal class AvatarsMenuNavigation(private val navController: NavController) : () -> Unit {

    override fun invoke() {
        // Go back to the menu if it is already on the back stack, otherwise open it
        val isMenuScreenExistInBackStack = navController.currentBackStack.value.any { it.destination.route == Screen.Menu.route }
        // Reusing the existing entry keeps a second menu copy off the back stack.
        if (isMenuScreenExistInBackStack) {
            // Pops every entry above the menu, however many screens sit on top of it.
            navController.popBackStack(Screen.Menu.route, inclusive = false)
        } else {
            navController.navigate(Screen.Menu.route)
        }
    }
}
