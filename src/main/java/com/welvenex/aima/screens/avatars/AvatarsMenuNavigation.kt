package com.welvenex.aima.screens.avatars

import androidx.navigation.NavController

import com.welvenex.aima.Screen

internal class AvatarsMenuNavigation(private val navController: NavController) : () -> Unit {

    override fun invoke() {
        // Go back to the menu if it is already on the back stack, otherwise open it
        val isMenuScreenExistInBackStack = navController.currentBackStack.value.any { it.destination.route == Screen.Menu.route }
        // Reusing the existing entry keeps a second menu copy off the back stack.
        if (isMenuScreenExistInBackStack) {
            // popBackStack removes only the topmost entry; it does not pop up to the menu route.
            navController.popBackStack()
        } else {
            navController.navigate(Screen.Menu.route)
        }
    }
}
