/*
 * Shows the onboarding guide step. It has a title, a row of example photos marked as good and a
 * row marked as bad, each headed by its hint, then a continue button to the photos step and the
 * step indicators. On entry it records Stage.Guide through the activity-scoped view model.
 * GuideImage draws each example cropped into its box, with a tick or cross badge in the top-right
 * corner.
 */
package com.welvenex.aima.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.airbnb.mvrx.compose.mavericksActivityViewModel
import com.welvenex.aima.R
import com.welvenex.aima.data.Stage
import com.welvenex.aima.ui.ConfirmButton
import com.welvenex.aima.ui.GuideItem
import com.welvenex.aima.ui.GuideStatus
import com.welvenex.aima.ui.OnboardingIndicators
import com.welvenex.aima.ui.Screen

@Composable
fun GuideScreen(navController: NavController) {
    // Scoped to the activity, so this is the same MainViewModel instance that other screens in the
    // activity get.
    val viewModel = mavericksActivityViewModel<MainViewModel, PhotosState>()

    // Keyed on Unit, so the stage is saved once when the screen enters composition rather than on
    // every recomposition. Nothing needs undoing, hence the empty onDispose.
    DisposableEffect(Unit) {
        viewModel.saveUserStage(Stage.Guide)
        onDispose { }
    }

    // Screen here is the imported UI composable that takes a modifier and content. That is why the
    // navigation class below has to be written with its full package name.
    Screen(Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.screen_padding))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Top gap from a shared dimension resource, so this title lines up with other screens
            // that use it.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.screen_top_padding)))

            Text(
                text = stringResource(R.string.guide_screen_title),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.h1,
            )

            // This and the two later weight(1f) spacers share the Column's leftover height
            // equally, so the two example blocks stay evenly spread on any screen height.
            Spacer(modifier = Modifier.weight(1f))

            // A plain local rebuilt on each recomposition. AsyncImage in GuideImage loads each
            // URL, in list order.
            val goodExamples = listOf(
                "https://imagedelivery.net/ACCOUNT_HASH/45e91e93-c604-4276-a09a-fbe37336c900/avatar",
                "https://imagedelivery.net/ACCOUNT_HASH/99c48fd5-b7d9-4885-1a89-457365448d00/avatar",
                "https://imagedelivery.net/ACCOUNT_HASH/8038c91b-f972-41cc-aa05-3b06255dc100/avatar",
                "https://imagedelivery.net/ACCOUNT_HASH/866b69c1-c0c4-43ad-09ca-5f2361181a00/avatar",
                "https://imagedelivery.net/ACCOUNT_HASH/dd254a1b-1cf7-4500-82e8-e08875bb8d00/avatar",
                "https://imagedelivery.net/ACCOUNT_HASH/8f9fec95-5e9c-4d55-b156-780cc5368500/avatar",
                "https://imagedelivery.net/ACCOUNT_HASH/0e51b277-9b94-4494-3960-cb11889a0000/avatar"
            )


            // The Positive status heads the good examples with the guide_1 text.
            GuideItem(
                status = GuideStatus.Positive,
                text = stringResource(R.string.guide_1)
            )
            Spacer(modifier = Modifier.height(24.dp))

            // Each item takes 96dp plus its 8dp gap. The seven good examples therefore need 7 ×
            // 104 = 728dp, wider than most phones, so the row scrolls sideways and composes only
            // the visible items.
            LazyRow(
                modifier = Modifier.fillMaxWidth()
            ) {
                items(goodExamples) {
                    // A fixed 96dp box, which GuideImage fills and crops to.
                    GuideImage(Modifier.size(96.dp), it, true)
                    // The gap follows every item, so the last image also gets 8dp of trailing
                    // space.
                    Spacer(Modifier.width(8.dp))
                }
            }

            Spacer(modifier = Modifier.weight(1f))


            // Nine bad examples need 9 × 104 = 936dp of row width.
            val badExamples = listOf(
                "https://imagedelivery.net/ACCOUNT_HASH/428cd131-7a44-4097-015d-c3c2bbf38800/avatar",
                "https://imagedelivery.net/ACCOUNT_HASH/ef7c93d1-4330-494e-906c-ffffafb19700/avatar",
                "https://imagedelivery.net/ACCOUNT_HASH/eb2b2e1f-d87c-442b-79f3-c74478439b00/avatar",
                "https://imagedelivery.net/ACCOUNT_HASH/59d2ec64-28cf-40b7-ecbd-0ef5f116b800/avatar",
                "https://imagedelivery.net/ACCOUNT_HASH/e4121503-2016-41d1-8008-34d327401b00/avatar",
                "https://imagedelivery.net/ACCOUNT_HASH/2905026b-a66b-4afd-b469-77c8f6e1e700/avatar",
                "https://imagedelivery.net/ACCOUNT_HASH/a7dd24b0-35dc-4886-4f85-8f30afcabf00/avatar",
                "https://imagedelivery.net/ACCOUNT_HASH/06543323-b6fe-4d51-d5ff-67890e8f4800/avatar",
                "https://imagedelivery.net/ACCOUNT_HASH/be886728-18d3-4a41-77fe-18a92dd8e500/avatar"
            )

            // The Negative status heads the bad row, with the guide_4 text.
            GuideItem(
                status = GuideStatus.Negative,
                text = stringResource(R.string.guide_4)
            )
            Spacer(modifier = Modifier.height(24.dp))

            LazyRow(
                modifier = Modifier.fillMaxWidth()
            ) {
                items(badExamples) {
                    // false selects the cross drawable and the red tint.
                    GuideImage(Modifier.size(96.dp), it, false)
                    Spacer(Modifier.width(8.dp))
                }
            }

            // The last weighted spacer pushes the button and indicators to the bottom of the
            // column.
            Spacer(modifier = Modifier.weight(1f))
            // navigate pushes Photos onto the back stack, so pressing back returns to this guide.
            ConfirmButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.onboarding_continue),
                onClick = { navController.navigate(com.welvenex.aima.Screen.Photos.route) }
            )
            // align works here because this is inside the Column's scope; it centres the
            // indicators with 8dp above and below.
            OnboardingIndicators(
                Modifier
                    .padding(vertical = 8.dp)
                    .align(Alignment.CenterHorizontally), 7, 3
            )
        }
    }
}

/**
 * Shows one example photo with a green tick or red cross badge. The caller's modifier sets the
 * size, since the image fills the box.
 */
@Composable
fun GuideImage(
    modifier: Modifier = Modifier,
    image: String,
    isTick: Boolean
) {
    // TopStart is the default place for children; the badge overrides it with its own TopEnd
    // alignment.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // contentDescription is null, so accessibility services skip the example photo. Crop
        // scales the image to cover the whole box and cuts off the overflow; clip then rounds the
        // corners with the theme's medium shape.
        AsyncImage(
            model = image,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(MaterialTheme.shapes.medium),
            contentScale = ContentScale.Crop
        )
        // Positional arguments are painter, content description, modifier and tint. Declared after
        // the image, the badge is drawn on top of it.
        Icon(
            painterResource(if (isTick) R.drawable.ic_tick else R.drawable.ic_cross),
            null,
            Modifier
                .padding(4.dp)
                .align(Alignment.TopEnd)
                .size(24.dp),
            if (isTick) Color.Green else Color.Red
        )
    }
}
