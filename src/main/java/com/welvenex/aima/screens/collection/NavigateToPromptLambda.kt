package com.welvenex.aima.screens.collection

import androidx.navigation.NavController
import com.welvenex.aima.Screen
import com.welvenex.aima.screens.prompts.PromptsArgs

internal class NavigateToPromptLambda(
    private val args: PromptsArgs,
    private val navController: NavController
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // With args.id 7 and index 3, this opens the details route followed by "/7/3".
        navController.navigate(route = "${Screen.Details.route}/${args.id}/$index")
    }
}
