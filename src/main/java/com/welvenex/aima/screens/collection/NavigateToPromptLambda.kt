package com.welvenex.aima.screens.collection

import androidx.navigation.NavController
import com.welvenex.aima.Screen
import com.welvenex.aima.screens.prompts.PromptsArgs

internal class NavigateToPromptLambda(
    private val args: PromptsArgs,
    private val navController: NavController
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        var route = Screen.Details.route
        // With args.id 7 and index 3, this appends "/7/3" to the details route.
        route += "/${args.id}/$index"
        navController.navigate(route = route)
    }
}
