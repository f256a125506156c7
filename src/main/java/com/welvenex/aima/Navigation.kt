/*
 * Builds the app's navigation graph on Accompanist's animated Compose navigation host. MyNavHost
 * starts at the "onboarding" nested graph, which appGraph fills with every screen and opens on the
 * Description route. Each screen is registered through myComposable, so all screens share the same
 * fade transitions. Screens that need input read typed arguments from their back stack entry,
 * either parcelable objects through custom NavTypes or plain path and query parameters.
 * navigateEvent turns an Event.Navigate into a navigate call and can set popUpTo(0) on it.
 */
package com.welvenex.aima

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.navigation
import com.welvenex.aima.data.Event
import com.welvenex.aima.data.resultNavType
import com.welvenex.aima.data.uploadingNavType
import com.welvenex.aima.screens.DescriptionScreen
import com.welvenex.aima.screens.GuideScreen
import com.welvenex.aima.screens.MenuScreen
import com.welvenex.aima.screens.PhotosScreen
import com.welvenex.aima.screens.StyleScreen
import com.welvenex.aima.screens.SubjectsScreen
import com.welvenex.aima.screens.avatars.AvatarsScreen
import com.welvenex.aima.screens.collection.CollectionScreen
import com.welvenex.aima.screens.details.DetailsScreen
import com.welvenex.aima.screens.details.DetailsScreenArgs
import com.welvenex.aima.screens.payment.PaymentExplanationScreen
import com.welvenex.aima.screens.payment.PaymentScreen
import com.welvenex.aima.screens.premium.PremiumScreen
import com.welvenex.aima.screens.prompts.PromptsArgs
import com.welvenex.aima.screens.resultprogress.ResultArgs
import com.welvenex.aima.screens.resultprogress.ResultProgressScreen
import com.welvenex.aima.screens.upload.UploadingArgs
import com.welvenex.aima.screens.upload.UploadingScreen

@Composable
fun MyNavHost(
    modifier: Modifier = Modifier,
    navController: NavHostController,
) {
    // Keyed on Unit, so the effect runs once when MyNavHost enters composition rather than on
    // every recomposition.
    DisposableEffect(Unit) {
        navController.addOnDestinationChangedListener { _, _, _ -> }

        onDispose {}
    }

    // The start destination names the nested graph route declared in appGraph, not a single
    // screen, so renaming either string alone leaves the host without a matching start
    // destination.
    AnimatedNavHost(
        navController = navController,
        startDestination = "onboarding",
        modifier = modifier,
    ) {
        appGraph(navController)
    }
}

/**
 * Gives all four transitions (enter, exit, pop enter, pop exit) a plain fade, so moving forward
 * and moving back look the same on every screen registered here.
 */
private fun NavGraphBuilder.myComposable(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit,
) {
    composable(
        route = route,
        arguments = arguments,
        deepLinks = deepLinks,
        enterTransition = { fadeIn() },
        exitTransition = { fadeOut() },
        popEnterTransition = { fadeIn() },
        popExitTransition = { fadeOut() },
        content = content,
    )
}

private fun NavGraphBuilder.descriptionScreen(navController: NavController) {
    myComposable(Screen.Description.route) {
        DescriptionScreen(navController)
    }
}

private fun NavGraphBuilder.subjectScreen(navController: NavController) {
    myComposable(Screen.Subjects.route) {
        SubjectsScreen(navController)
    }
}

private fun NavGraphBuilder.styleScreen(navController: NavController) {
    myComposable(Screen.Style.route) {
        StyleScreen(navController)
    }
}

private fun NavGraphBuilder.guideScreen(navController: NavController) {
    myComposable(Screen.Guide.route) {
        GuideScreen(navController)
    }
}

private fun NavGraphBuilder.paymentScreen() {
    myComposable(Screen.Payment.route) {
        PaymentScreen()
    }
}

private fun NavGraphBuilder.uploadingScreen(navController: NavController) {
    // The whole argument travels as one path segment that uploadingNavType turns into an
    // UploadingArgs parcelable, so callers must put that encoded value after the Uploading route.
    myComposable(
        "${Screen.Uploading.route}/{uploading_args}",
        listOf(
            navArgument("uploading_args") { type = uploadingNavType }
        )
    ) {
        val args = it.arguments?.getParcelable<UploadingArgs>("uploading_args")
        // The segment is mandatory in the route pattern, so a matched entry should carry it, and
        // the !! throws if the bundle lacks it.
        UploadingScreen(args!!, navController)
    }
}


private fun NavGraphBuilder.resultProgressScreen(navController: NavController) {
    // Works like the uploading route: resultNavType turns the single result_args segment into a
    // ResultArgs parcelable.
    myComposable(
        "${Screen.ResultProgress.route}/{result_args}",
        listOf(
            navArgument("result_args") { type = resultNavType }
        )
    ) {
        val resultArgs = it.arguments?.getParcelable<ResultArgs>("result_args")
        ResultProgressScreen(resultArgs!!, navController)
    }
}

private fun NavGraphBuilder.detailsScreen(navController: NavController) {
    // id and index are required path segments, while is_favorite is an optional query parameter.
    // For example, "<details route>/abc/3?is_favorite=true" gives id "abc", index 3 and true, and
    // the same path without the query gives false.
    myComposable(
        "${Screen.Details.route}/{id}/{index}?is_favorite={is_favorite}",
        listOf(
            navArgument("id") { type = NavType.StringType },
            navArgument("index") { type = NavType.IntType },
            navArgument("is_favorite") {
                type = NavType.BoolType
                defaultValue = false
            },
        )
    ) {
        val index = it.arguments?.getInt("index")
        val id = it.arguments?.getString("id")
        // The declared default already supplies false when the query is absent, so this fallback
        // only applies when the entry has no arguments bundle at all.
        val isFavorite = it.arguments?.getBoolean("is_favorite") ?: false
        DetailsScreen(
            DetailsScreenArgs(
                id!!,
                index!!,
                isFavorite
            ),
            navController
        )
    }
}

private fun NavGraphBuilder.photosScreen(navController: NavController) {
    myComposable(Screen.Photos.route) {
        PhotosScreen(navController)
    }
}

private fun NavGraphBuilder.menuScreen(navController: NavController) {
    myComposable(Screen.Menu.route) {
        MenuScreen(navController)
    }
}

private fun NavGraphBuilder.avatarsScreen(navController: NavController) {
    myComposable(Screen.Avatars.route) {
        AvatarsScreen(navController)
    }
}

private fun NavGraphBuilder.paymentExplanationScreen(navController: NavController) {
    myComposable(Screen.PaymentExplanation.route) {
        PaymentExplanationScreen(navController)
    }
}

private fun NavGraphBuilder.collectionScreen(navController: NavController) {
    // Uses the same id and index path pattern as the details route but without the favorite flag.
    myComposable(
        "${Screen.Collection.route}/{id}/{index}",
        listOf(
            navArgument("id") { type = NavType.StringType },
            navArgument("index") { type = NavType.IntType }
        )
    ) {
        val id = it.arguments?.getString("id")
        val index = it.arguments?.getInt("index")
        // PromptsArgs takes index first and id second, which is the reverse of the route's order,
        // so swapping them here would pass the wrong values.
        CollectionScreen(PromptsArgs(index!!, id!!), navController)
    }
}

private fun NavGraphBuilder.premiumScreen(navController: NavController) {
    myComposable(Screen.Premium.route) {
        PremiumScreen(navController)
    }
}

/**
 * Registers every destination inside the nested graph named "onboarding". A route is reachable
 * only if it is added here, and the order of these calls does not decide the start screen.
 */
fun NavGraphBuilder.appGraph(navController: NavController) {
    navigation(
        startDestination = Screen.Description.route,
        route = "onboarding"
    ) {
        descriptionScreen(navController)
        subjectScreen(navController)
        styleScreen(navController)
        guideScreen(navController)
        photosScreen(navController)
        paymentExplanationScreen(navController)
        // The only destination built without the NavController, so PaymentScreen gets nothing here
        // to navigate with.
        paymentScreen()
        uploadingScreen(navController)
        resultProgressScreen(navController)
        detailsScreen(navController)
        menuScreen(navController)
        avatarsScreen(navController)
        collectionScreen(navController)
        premiumScreen(navController)
    }
}

fun NavController.navigateEvent(event: Event.Navigate) {
    navigate(event.route) {
        // When isPopUp is set, the navigate call is given popUpTo(0) before it opens event.route.
        // Otherwise the new route is pushed on top of the current back stack.
        if (event.isPopUp) {
            popUpTo(0)
        }
    }
}
