/*
 * Renders the payment step of onboarding, reading photos, the pending event and the paywall from
 * an activity-scoped MainViewModel. On entry it records the user's stage and, if the paywall is
 * already loaded, logs that it was shown. It then lays out tips, the user's photos, a grid of
 * sample images and a confirm button. Data flows one way: view-model state drives recomposition,
 * and user actions go back through view-model calls such as makePurchase and clearEvent.
 */
package com.welvenex.aima.screens.payment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.adapty.Adapty
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.mavericksActivityViewModel
import com.welvenex.aima.R
import com.welvenex.aima.core.Analytics
import com.welvenex.aima.core.LocalActivity
import com.welvenex.aima.data.Stage
import com.welvenex.aima.screens.MainViewModel
import com.welvenex.aima.screens.PhotosState
import com.welvenex.aima.ui.ConfirmButton
import com.welvenex.aima.ui.GuideItem
import com.welvenex.aima.ui.GuideStatus
import com.welvenex.aima.ui.OnboardingIndicators
import com.welvenex.aima.ui.PrivacyPolicyText
import com.welvenex.aima.ui.Screen
import coil.compose.AsyncImage

@Composable
fun PaymentScreen() {
    // Scoping the view model to the activity means this screen shares one MainViewModel instance
    // with any other screen hosted in the same activity.
    val viewModel = mavericksActivityViewModel<MainViewModel, PhotosState>()
    // Each collectAsState selects a single slice of PhotosState, so this screen recomposes when
    // any of the three selected values changes.
    val photos = viewModel.collectAsState { it.photos() }.value
    val event = viewModel.collectAsState { it.event }.value

    val paywall = viewModel.collectAsState { it.paywall }.value


    // A Unit key makes the effect run once when the screen enters composition and never on
    // recomposition; onDispose has nothing to release.
    DisposableEffect(Unit) {
        viewModel.saveUserStage(Stage.Payment)
        onDispose { }
    }
    DisposableEffect(Unit) {
        // The paywall is checked only at that single run, so if it is still loading then, the key
        // never changes and the effect does not run again to log it.
        if (paywall is Success) Adapty.logShowPaywall(paywall())
        onDispose { }
    }
    // The event is turned into a message for Screen, and clearEvent is handed over so Screen can
    // clear it once it has been shown.
    Screen(
        modifier = Modifier.fillMaxSize(),
        message = event?.mapToMessage(),
        clearMessage = viewModel::clearEvent
    ) {


        Column(
            Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.screen_padding))
                .fillMaxSize()
        ) {
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.screen_top_padding)))

            Text(
                stringResource(R.string.payment_screen_title),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.h1,
            )

            // The weighted spacers split the leftover column height: four at 1f and two at 0.5f
            // give a total weight of 5, so each 1f spacer receives one fifth.
            Spacer(modifier = Modifier.weight(1f))

            GuideItem(status = GuideStatus.Positive, text = stringResource(R.string.payment_tip_1))

            Spacer(modifier = Modifier.height(20.dp))

            GuideItem(status = GuideStatus.Loading, text = stringResource(R.string.payment_tip_2))

            Spacer(modifier = Modifier.height(20.dp))

            GuideItem(status = GuideStatus.Loading, text = stringResource(R.string.payment_tip_3))

            Spacer(modifier = Modifier.weight(1f))


            LazyRow(
                modifier = Modifier.fillMaxWidth()
            ) {
                // When photos is null, no items are emitted and the row stays empty.
                photos?.let { paths ->
                    items(paths.size) { index ->
                        val imagePath = paths[index]

                        // Padding comes before size, so the 20dp gap sits outside the 80dp image
                        // instead of shrinking it.
                        AsyncImage(
                            model = imagePath,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 20.dp)
                                .size(80.dp)
                                .clip(MaterialTheme.shapes.medium)
                        )
                    }
                }
            }


            Spacer(modifier = Modifier.weight(1f))



            val exampleImages = listOf(
                "https://images.example/gallery/sample-01/avatar",
                "https://images.example/gallery/sample-02/avatar",
                "https://images.example/gallery/sample-03/avatar",
                "https://images.example/gallery/sample-04/avatar",
                "https://images.example/gallery/sample-05/avatar",
                "https://images.example/gallery/sample-06/avatar",
                "https://images.example/gallery/sample-07/avatar",
                "https://images.example/gallery/sample-08/avatar",
                "https://images.example/gallery/sample-09/avatar",
                "https://images.example/gallery/sample-10/avatar",
                "https://images.example/gallery/sample-11/avatar",
                "https://images.example/gallery/sample-12/avatar",
                "https://images.example/gallery/sample-13/avatar",
                "https://images.example/gallery/sample-14/avatar",
                "https://images.example/gallery/sample-15/avatar",
                "https://images.example/gallery/sample-16/avatar",
                "https://images.example/gallery/sample-17/avatar",
                "https://images.example/gallery/sample-18/avatar",
                "https://images.example/gallery/sample-19/avatar",
                "https://images.example/gallery/sample-20/avatar"
            )


            val gridItemSize = 96.dp


            // With two fixed rows the grid fills each column top to bottom, so indices 0 and 1
            // share the first column and the 20 samples form 10 columns that scroll horizontally.
            LazyHorizontalGrid(rows = GridCells.Fixed(2), modifier = Modifier.height(200.dp)) {
                items(exampleImages.size) { index ->
                    val imagePath = exampleImages[index]
                    // FillBounds stretches each image to the full 96dp square, ignoring its aspect
                    // ratio.
                    AsyncImage(
                        model = imagePath,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 8.dp, bottom = 8.dp)
                            .size(gridItemSize)
                            .clip(MaterialTheme.shapes.medium),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }

            Spacer(modifier = Modifier.weight(1f))

            Spacer(modifier = Modifier.weight(0.5f))

            PrivacyPolicyText(Modifier.align(Alignment.CenterHorizontally))

            Spacer(modifier = Modifier.weight(0.5f))


            // The activity is read here in composable scope, because CompositionLocals cannot be
            // read inside the onClick lambda.
            val activity = LocalActivity.current
            // The purchase starts before analytics is logged. Until the paywall is Success,
            // paywall() returns null, so the literal string "null" is sent as the id.
            ConfirmButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.confirm_button),
                onClick = {
                    viewModel.makePurchase(activity)
                    Analytics.logStartPayment(paywall()?.id ?: "null")
                },
            )

            OnboardingIndicators(
                Modifier
                    .padding(vertical = 8.dp)
                    .align(Alignment.CenterHorizontally),
                7,
                5
            )
        }
    }
}
