/*
 * Shows an onboarding step where the user picks any number of styles from a two-column grid and
 * then moves on to the guide screen. The selection lives only in local Compose state: each grid
 * cell derives its selected flag from a shared snapshot list, toggles it on tap and logs analytics
 * when a style is added. On entry, the activity-scoped view model records the user's stage, and
 * its event value feeds the scaffold's message. The continue button sends only whether the list is
 * empty to analytics before navigating.
 */
package com.welvenex.aima.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.mavericksActivityViewModel
import com.welvenex.aima.R
import com.welvenex.aima.Screen
import com.welvenex.aima.core.Analytics
import com.welvenex.aima.data.Stage
import com.welvenex.aima.data.Style
import com.welvenex.aima.data.styleList
import com.welvenex.aima.ui.ConfirmButton
import com.welvenex.aima.ui.OnboardingIndicators
import com.welvenex.aima.ui.PhotoSelectedItem
import com.welvenex.aima.ui.Screen as ScreenScaffold

@Composable
fun StyleScreen(navController: NavController) {

    // Activity-scoped view model shared across the onboarding screens
    val viewModel = mavericksActivityViewModel<MainViewModel, PhotosState>()

    // A plain remember keeps the list across recompositions but not across configuration changes
    // or leaving the composition, so the selection starts empty again when the screen is
    // recreated.
    val selectedStyles = remember {
        mutableStateListOf<Style>()
    }

    // The selector reads only the event field; a null event produces a null message, so nothing is
    // shown.
    val event = viewModel.collectAsState { it.event }

    // Keyed on Unit, this runs once when the screen enters composition, so the stage is saved once
    // per visit rather than on every recomposition. The dispose block is empty because there is
    // nothing to undo.
    DisposableEffect(Unit) {
        viewModel.saveUserStage(Stage.Style)
        onDispose {}
    }

    // clearEvent is passed as a method reference, so the scaffold can reset the event through the
    // view model.
    ScreenScaffold(
        modifier = Modifier.fillMaxSize(),
        message = event.value?.mapToMessage(),
        clearMessage = viewModel::clearEvent,
    ) {

        Column(modifier = Modifier
            .padding(horizontal = dimensionResource(R.dimen.screen_padding) / 2)
            .fillMaxSize()
        ) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.screen_top_padding)))
            Text(
                stringResource(R.string.style_screen_title),
                style = MaterialTheme.typography.h1
            )
            Spacer(modifier = Modifier.height(28.dp))
            // weight(1f) gives the grid only the height left over in the column, which keeps the
            // button and indicators below it on screen.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.weight(1f)
            ) {
                items(styleList) { style ->
                    val isSelected by remember(style, selectedStyles) {
                        derivedStateOf {
                            // Define `isSelected` state
                            selectedStyles.contains(style)
                        }
                    }

                    Column(
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .padding(bottom = 16.dp)
                    ) {
                        PhotoSelectedItem(
                            modifier = Modifier
                                .aspectRatio(1f)
                                .fillMaxSize(),
                            photo = painterResource(style.image),
                            isSelected = isSelected,
                            isMultipleChoose = true,
                            select = {
                                if (isSelected) {
                                    // The branch follows the current isSelected value, so a style
                                    // is never added twice; removals are not logged, only
                                    // additions.
                                    selectedStyles.remove(style)
                                } else {
                                    selectedStyles.add(style)
                                    Analytics.logStyleSelected(style.name)
                                }
                            }
                        )

                        Text(
                            text = stringResource(style.localizedName),
                            modifier = Modifier
                                .align(alignment = Alignment.CenterHorizontally),
                            color = if (isSelected) {
                                MaterialTheme.colors.surface
                            } else {
                                MaterialTheme.colors.onBackground
                            },
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.body1
                        )
                    }

                }
            }

            // The chosen styles are not passed along; the click only logs whether the list is
            // empty and navigates to the guide route.
            ConfirmButton(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen.screen_padding) / 2)
                    .fillMaxWidth(),
                text = stringResource(R.string.onboarding_continue),
                onClick = {
                    Analytics.logStyleIsEmpty(selectedStyles.isEmpty())
                    navController.navigate(Screen.Guide.route)
                }
            )

            // The count and selected index are fixed literals and do not follow the navigation
            // graph; they must be edited by hand if the onboarding steps are reordered.
            OnboardingIndicators(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .align(alignment = Alignment.CenterHorizontally),
                count = 7,
                selectedIndex = 2
            )
        }
    }
}
