/*
 * Onboarding step that lets the user pick one subject from a two-column grid and then move on to
 * the style step. It reads the subject list, the current selection and a pending event from the
 * activity-scoped MainViewModel. Tapping an available tile stores the selection and logs it, while
 * coming-soon tiles get no click handler. The continue button navigates only once a selection
 * exists; otherwise it posts a message event, which the Screen wrapper shows and then clears
 * through clearEvent.
 */
package com.welvenex.aima.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.mavericksActivityViewModel
import com.welvenex.aima.R
import com.welvenex.aima.core.Analytics
import com.welvenex.aima.data.Event
import com.welvenex.aima.data.Stage
import com.welvenex.aima.data.comingSoonSubjectList
import com.welvenex.aima.ui.ComingSoonItem
import com.welvenex.aima.ui.ConfirmButton
import com.welvenex.aima.ui.OnboardingIndicators
import com.welvenex.aima.ui.PhotoSelectedItem
import com.welvenex.aima.ui.Screen

@Composable
fun SubjectsScreen(
    navController: NavController
) {

    // Scoped to the activity rather than to this destination, so other screens in the same
    // activity that request it get the same instance and see the chosen subject.
    val mainViewModel: MainViewModel = mavericksActivityViewModel()

    val subjects by mainViewModel.collectAsState { it.subjects }
    // selectedSubject is a Mavericks Async value: it is invoked as selectedSubject() to read its
    // value and is type-checked against Success before navigating.
    val selectedSubject by mainViewModel.collectAsState { it.selectedSubject }
    val event by mainViewModel.collectAsState { it.event }

    // Keyed on Unit, so the stage is saved once when the screen enters composition and not on
    // every recomposition; onDispose is required by the API even though there is nothing to clean
    // up.
    DisposableEffect(Unit) {
        mainViewModel.saveUserStage(Stage.Subject)

        onDispose { }
    }

    // Any pending event is turned into a message for the wrapper, and clearMessage resets the
    // event so the message is not shown again.
    Screen(
        modifier = Modifier.fillMaxSize(),
        message = event?.mapToMessage(),
        clearMessage = { mainViewModel.clearEvent() }
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.screen_padding) / 2)
                .fillMaxSize()
        ) {
            Spacer(Modifier.height(dimensionResource(id = R.dimen.screen_top_padding)))
            Text(
                text = stringResource(R.string.subjects_screen_title),
                style = MaterialTheme.typography.h1
            )

            Spacer(Modifier.height(28.dp))

            // weight(1F) gives the grid whatever height is left, which keeps the button and
            // indicators pinned below it while the grid scrolls.
            LazyVerticalGrid(
                modifier = Modifier.weight(1F),
                columns = GridCells.Fixed(2),
                contentPadding = PaddingValues(dimensionResource(id = R.dimen.screen_padding) / 2)
            ) {
                items(subjects) { subject ->

                    val isSelected = selectedSubject() == subject

                    Column(
                        Modifier
                            .padding(horizontal = 8.dp)
                            .padding(bottom = 16.dp)
                            .fillMaxHeight()
                    ) {
                        // Subjects in comingSoonSubjectList are drawn with ComingSoonItem, which
                        // is passed no click lambda, so they cannot become the selection.
                        if (subject !in comingSoonSubjectList) {
                            PhotoSelectedItem(
                                modifier = Modifier
                                    .aspectRatio(1F)
                                    .fillMaxSize(),
                                photo = painterResource(subject.icon),
                                isSelected = isSelected,
                                isMultipleChoose = false
                            ) {
                                // The selection is stored first and the analytics event is logged
                                // afterwards, using the subject's name.
                                mainViewModel.selectSubject(subject)
                                Analytics.logSubjectSelected(subject.name)
                            }
                        } else {
                            ComingSoonItem(
                                modifier = Modifier.fillMaxSize(),
                                image = painterResource(id = subject.icon)
                            )
                        }
                        Text(
                            text = stringResource(subject.localizedName),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            color = if (isSelected) {
                                MaterialTheme.colors.surface
                            } else {
                                MaterialTheme.colors.onBackground
                            },
                            style = MaterialTheme.typography.body1
                        )
                    }
                }
            }

            ConfirmButton(
                Modifier
                    .padding(dimensionResource(id = R.dimen.screen_padding) / 2)
                    .fillMaxWidth(),
                text = stringResource(R.string.onboarding_continue)
            ) {
                // Only a Success selection allows navigation; any other Async state shows the
                // empty-subject message instead.
                if (selectedSubject is Success) {
                    navController.navigate(com.welvenex.aima.Screen.Style.route)
                } else {
                    mainViewModel.setEvent(Event.Message(R.string.empty_subject_event))
                }
            }

            // Marks this screen as position 1 of 7 onboarding indicators.
            OnboardingIndicators(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .align(Alignment.CenterHorizontally),
                count = 7,
                selectedIndex = 1
            )
        }
    }


}
