/*
 * Renders one page of the collection screen's pager, choosing a tab body by page index. The
 * constructor holds the screen's async data, view model, navigation and rating state, and each
 * call builds fresh handler objects from them. Both tabs receive the same isRated, rate and
 * rateSheetState, so a rating given from either tab updates one shared state. A page index other
 * than 0 or 1 renders nothing.
 */
package com.welvenex.aima.screens.collection

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.airbnb.mvrx.Async
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope
import com.welvenex.aima.Screen
import com.welvenex.aima.data.CollectionEntity
import com.welvenex.aima.data.PromptModel
import com.welvenex.aima.screens.prompts.CollectionViewModel
import com.welvenex.aima.screens.prompts.PromptsArgs
import kotlinx.coroutines.CoroutineScope

class CollectionPagerPage(
    private val prompts: Async<List<PromptModel>>,
    private val collection: Async<CollectionEntity>,
    private val viewModel: CollectionViewModel,
    private val isPremium: Async<Boolean>,
    private val args: PromptsArgs,
    private val navController: NavController,
    private val context: Context,
    private val scope: CoroutineScope,
    private val isRated: MutableState<Boolean>,
    private val rateSheetState: ModalBottomSheetState,
    private val rate: MutableState<Int>,
    private val registerActivityResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    /**
     * Declared as an extension operator on PagerScope, so it can only be called with a PagerScope
     * receiver, such as inside the pager's page content.
     */
    @Composable
    @ExperimentalAnimationApi
    @ExperimentalPagerApi
    operator fun PagerScope.invoke(page: Int) {
        if (page == 0) {
            // The final argument is isPremium() == true. isPremium() can be null while no value is
            // present, and comparing it with true treats that case as not premium.
            AllTabBody(
                Modifier.fillMaxSize(),
                prompts,
                collection,
                LikePrompt(viewModel),
                DislikePromptReference(viewModel),
                LikePhotoReference(viewModel),
                NavigateToPromptLambda(args, navController),
                RateDownloadAllLambda(viewModel, context, scope, isRated, rateSheetState),
                { item { RateItemContent(isRated, rate, scope, rateSheetState, registerActivityResult)(this) } },
                { navController.navigate(Screen.Premium.route) },
                isPremium() == true
            )
        } else if (page == 1) {
            // The favourites tab opens details by building a route from the collection id and the
            // tapped item. For example, with args.id 7 and item 3 the route ends in
            // "/7/3?is_favorite=true".
            FavouritesTabBody(
                Modifier.fillMaxSize(),
                collection,
                viewModel::likePhoto,
                { navController.navigate(Screen.Details.route + "/" + args.id + "/" + it + "?is_favorite=true") },
                DownloadFavouritesAction(viewModel, context, scope, isRated, rateSheetState),
                RateGridItemsLambda(isRated, rate, scope, rateSheetState, registerActivityResult)
            )
        }
    }
}
