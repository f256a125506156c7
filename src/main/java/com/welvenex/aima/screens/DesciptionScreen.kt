/*
 * Builds a Compose onboarding screen that stacks a column of content over a full-size gradient
 * background. The column holds a title, a row of avatar images that share the width equally, two
 * lines of description text with an icon, an avatar example area and a continue button. The avatar
 * example area takes whatever height the other children leave. The button navigates to the
 * subjects route, and a page indicator marks this screen as index 0 of 7.
 */
package com.welvenex.aima.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.welvenex.aima.R
import com.welvenex.aima.Screen
import com.welvenex.aima.ui.ConfirmButton
import com.welvenex.aima.ui.OnboardingIndicators
import com.welvenex.aima.ui.Screen

@Composable
fun DescriptionScreen(navController: NavController) {
    Screen(Modifier.fillMaxSize()) {
        Box(Modifier.fillMaxSize()) {
            // The background is the first child of the Box, so the Column declared after it draws
            // on top. FillBounds stretches the gradient to the Box's size without keeping its
            // aspect ratio.
            Image(
                painterResource(R.drawable.background_gradient),
                null,
                Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            // Padding is only horizontal and uses the same screen_padding dimension as the gaps
            // between avatars, so the outer margins match the inner gaps.
            Column(
                Modifier
                    .padding(
                        horizontal = dimensionResource(R.dimen.screen_padding),
                        vertical = 0.dp
                    )
                    .fillMaxSize(),
                Arrangement.SpaceEvenly,
                Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.screen_top_padding)))
                Text(
                    text = stringResource(R.string.description_title),
                    style = MaterialTheme.typography.h1,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(60.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // A spacer goes before every image except the first, so gaps sit only between
                    // images. With four avatars there are three gaps, and each image's weight(1f)
                    // gives it one quarter of the width left after those three spacer widths.
                    avatars.forEachIndexed { index: Int, image: Int ->
                        if (index != 0)
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.screen_padding)))
                        Image(
                            painterResource(image),
                            null,
                            Modifier.weight(1f),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
                Column(
                    Modifier,
                    Arrangement.SpaceAround,
                    Alignment.Start
                ) {
                    // The row is fixed at 50dp to match the icon's height. The text is aligned to
                    // the row's bottom, so it lines up with the icon's lower edge rather than its
                    // top.
                    Row(
                        Modifier.height(50.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.description_1),
                            style = MaterialTheme.typography.h1.copy(lineHeight = 0.sp),
                            modifier = Modifier.align(Alignment.Bottom)
                        )
                        Image(
                            painterResource(R.drawable.ic_100),
                            null,
                            Modifier.height(50.dp)
                        )
                    }
                    Text(
                        text = stringResource(R.string.description_2),
                        style = MaterialTheme.typography.h1.copy(lineHeight = 0.sp)
                    )
                }
                // Because of weight(1f), this is measured after the unweighted siblings and
                // receives the remaining column height. The BoxWithConstraints inside it therefore
                // works within that leftover space.
                AvatarsExample(Modifier.fillMaxWidth().weight(1f))
                ConfirmButton(
                    Modifier.fillMaxWidth(),
                    text = stringResource(R.string.onboarding_continue)
                ) {
                    // Runs only when the button is clicked.
                    navController.navigate(Screen.Subjects.route)
                }
                // The indicator is centred on its own, overriding the column's Start alignment;
                // count and selectedIndex are fixed values here.
                OnboardingIndicators(
                    Modifier
                        .padding(horizontal = 0.dp, vertical = 8.dp)
                        .align(Alignment.CenterHorizontally),
                    count = 7,
                    selectedIndex = 0
                )
            }
        }
    }
}

/**
 * Wraps DescriptionAvatars in a BoxWithConstraints whose size comes entirely from the caller's
 * modifier.
 */
@Composable
private fun AvatarsExample(modifier: Modifier = Modifier) {
    BoxWithConstraints(modifier) {
        DescriptionAvatars()
    }
}

/**
 * The list order sets the left-to-right order of the avatar row, and its length sets both the
 * number of images and the number of gaps.
 */
private val avatars = listOf(
    R.drawable.avatar_1,
    R.drawable.avatar_2,
    R.drawable.avatar_3,
    R.drawable.avatar_4,
)
