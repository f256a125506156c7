/*
 * Shows the upload progress screen: a two-column grid of the chosen photos under a title and
 * subtitle, with onboarding indicators below. UploadingScreen reads the photo paths, a per-path
 * progress map and a one-shot event from an UploadingViewModel built from the passed args. It also
 * records the Uploading stage on the activity-scoped MainViewModel when the screen enters
 * composition. Each photo is drawn by PhotoLoadingItem, which turns its PhotoUploadProgress into
 * an animated percentage. That percentage drives a rising overlay, and a border appears once the
 * upload succeeds. Navigation happens only when the view model's event becomes Event.Navigate.
 */
package com.welvenex.aima.screens.upload

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.mavericksActivityViewModel
import com.airbnb.mvrx.compose.mavericksViewModel
import com.welvenex.aima.R
import com.welvenex.aima.data.Event
import com.welvenex.aima.data.PhotoUploadProgress
import com.welvenex.aima.data.Stage
import com.welvenex.aima.navigateEvent
import com.welvenex.aima.screens.MainViewModel
import com.welvenex.aima.ui.OnboardingIndicators
import com.welvenex.aima.ui.Screen

@Composable
fun UploadingScreen(uploadingArgs: UploadingArgs, navController: NavController) {
    val mainViewModel: MainViewModel = mavericksActivityViewModel()
    // The args factory hands uploadingArgs to the view model, so its photos and upload work come
    // from the caller's arguments.
    val viewModel: UploadingViewModel = mavericksViewModel(argsFactory = { uploadingArgs })

    val photoList by viewModel.collectAsState { it.photos }
    val uploadProgress by viewModel.collectAsState { it.photoUploadingResult }
    val event by viewModel.collectAsState { it.event }

    // Keyed on event, so navigation fires once each time the event value changes; recompositions
    // with the same event do not navigate again.
    DisposableEffect(event) {
        if (event is Event.Navigate) {
            // The explicit cast is needed because event is a delegated property, which Kotlin
            // cannot smart-cast after the is check.
            navController.navigateEvent(event as Event.Navigate)
        }
        onDispose { }
    }

    // Keyed on Unit, so the stage is saved once per entry into composition rather than on every
    // recomposition.
    DisposableEffect(Unit) {
        mainViewModel.saveUserStage(Stage.Uploading)
        onDispose { }
    }

    Screen(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.screen_padding))
                .fillMaxSize()
        ) {
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.screen_top_padding)))
            Text(
                text = stringResource(id = R.string.uploading_screen_title),
                style = MaterialTheme.typography.h1
            )
            Text(
                text = stringResource(id = R.string.uploading_screen_subtitle),
                style = MaterialTheme.typography.body1 .copy(color = MaterialTheme.colors.secondary)
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.screen_top_padding)))
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            ) {
                // Even indices sit in the left column and get end padding, while odd ones get
                // start padding, leaving a 16dp gap between columns. A path missing from the
                // progress map falls back to None, so it shows no overlay.
                itemsIndexed(photoList) { index, path ->
                    PhotoLoadingItem(
                        modifier = if (index % 2 == 0)
                            Modifier
                                .size(182.dp)
                                .padding(top = 8.dp, end = 8.dp)
                        else Modifier
                            .size(182.dp)
                            .padding(top = 8.dp, start = 8.dp),
                        path = path,
                        photoUploadProgress = uploadProgress[path] ?: PhotoUploadProgress.None
                    )
                }
            }
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.screen_padding)))
            OnboardingIndicators(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .align(Alignment.CenterHorizontally),
                count = 7,
                selectedIndex = 6
            )
        }
    }
}

@Composable
fun PhotoLoadingItem(
    modifier: Modifier = Modifier,
    path: String,
    photoUploadProgress: PhotoUploadProgress
) {
    // Remembered per progress object; Loading passes its own progress through, Success counts as
    // 100 and any other state as 0. Loading progress is therefore read on a 0 to 100 scale.
    val photoUploadProgressPercent by remember(photoUploadProgress) {
        derivedStateOf {
            when(photoUploadProgress){
                is PhotoUploadProgress.Loading -> photoUploadProgress.progress
                is PhotoUploadProgress.Success -> 100.0
                else -> 0.0
            }
        }
    }
    // A 750 ms tween smooths the jumps between progress reports, so the overlay glides instead of
    // stepping.
    val photoUploadProgressPercentAnim by animateFloatAsState(
        targetValue = photoUploadProgressPercent.toFloat(),
        animationSpec = tween(durationMillis = 750)
    )
    // Captured here because the Canvas drawing lambda and the border below cannot read
    // MaterialTheme themselves.
    val surfaceColor = MaterialTheme.colors.surface
    Box(
        modifier = modifier
            .clip(MaterialTheme.shapes.medium)
    ) {
        // The border is added only in the Success state, framing the finished photo.
        AsyncImage(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if(photoUploadProgress is PhotoUploadProgress.Success)
                        Modifier.border(4.dp, surfaceColor, MaterialTheme.shapes.medium)
                    else Modifier
                )
                .clip(MaterialTheme.shapes.medium),
            model = path,
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
        // Translucent overlay rising from the bottom in proportion to the upload progress
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Nothing is drawn for None or other states, even if the animation has not yet settled
            // back to zero. For example, with a height of 200px and an animated value of 40, the
            // rectangle is 80px tall with its top at 120px, so it covers the bottom 40 percent.
            if(photoUploadProgress is PhotoUploadProgress.Loading || photoUploadProgress is PhotoUploadProgress.Success){
                drawRect(
                    color = surfaceColor.copy(alpha = 0.3f),
                    topLeft = Offset(0f, size.height - (size.height * photoUploadProgressPercentAnim) / 100f),
                    size = Size(
                        size.width,
                        (size.height * photoUploadProgressPercentAnim) / 100f
                    )
                )
            }
        }
    }
}
