/*
 * Builds the avatars screen with Jetpack Compose, driven by a Mavericks view model that exposes
 * the collections as an async value and a navigation event. The screen copies each successful
 * collections result into a locally remembered list sorted by index, and passes both the raw
 * result and that list to the lazy list. A top bar with a menu icon sits above the list, and a
 * wide button pinned below it starts avatar creation through the view model. CollectionItem draws
 * one collection row, either finished (main image plus up to six thumbnails) or as shimmering
 * placeholders, all of which draw their shimmer from rememberShimmerAlpha.
 */
package com.welvenex.aima.screens.avatars

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.mavericksViewModel
import com.welvenex.aima.R
import com.welvenex.aima.Screen
import com.welvenex.aima.data.CollectionModel
import com.welvenex.aima.data.Event
import com.welvenex.aima.navigateEvent
import com.welvenex.aima.ui.Screen
import com.welvenex.aima.ui.rememberShimmerAlpha
import com.welvenex.aima.ui.theme.Grey400
import java.text.SimpleDateFormat

@Composable
fun AvatarsScreen(navController: NavController) {

    val viewModel: AvatarsViewModel = mavericksViewModel()

    // Each collectAsState call watches a single state property, so this composable recomposes only
    // when collections or event change.
    val collections = viewModel.collectAsState(AvatarsState::collections).value
    val event = viewModel.collectAsState(AvatarsState::event).value

    // Keyed on the event value, so navigation runs once per new event rather than on every
    // recomposition; any other event type is ignored, and there is nothing to undo on dispose.
    DisposableEffect(event) {
        if (event is Event.Navigate) {
            navController.navigateEvent(event)
        }
        onDispose { }
    }

    // Remembered across recompositions; being a snapshot state list, clearing and refilling it
    // recomposes whatever reads it.
    val sortedCollectionList = remember { mutableStateListOf<CollectionModel>() }
    // Only a Success result replaces the contents, so while a reload is loading or has failed the
    // previously sorted items stay visible. Example: collections with index 3, 1, 2 end up stored
    // as 1, 2, 3.
    LaunchedEffect(collections) {
        if (collections is Success) {
            sortedCollectionList.clear()
            sortedCollectionList.addAll(collections().sortedBy { it.index })
        }
    }

    Screen(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.screen_padding))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.screen_top_padding)))
            TopBar(
                modifier = Modifier.fillMaxWidth(),
                menuButtonClick = AvatarsMenuNavigation(navController)
            )
            Spacer(modifier = Modifier.height(36.dp))
            // weight(1f) gives the list the height left after the top bar, spacers and the 112dp
            // button, which keeps the button pinned at the bottom.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            ) {
                // The returned value is invoked with this LazyColumn's scope as its argument,
                // which is how its items get added to the list.
                AvatarsCollectionList(collections, sortedCollectionList, navController)(this)
            }
            NewStyleButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(112.dp),
                onClick = AvatarsCreateAvatar(viewModel),
                text = stringResource(R.string.new_style_button)
            )
        }
    }
}

/**
 * Example: id "abc" and index 2 give the collection route followed by "/abc/2".
 */
internal fun getPromptsScreenRoute(id: String, index: Int): String =
    "${Screen.Collection.route}/$id/$index"

@Composable
private fun TopBar(modifier: Modifier = Modifier, menuButtonClick: () -> Unit) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Together with the weighted spacer after the title, this splits the free width equally,
        // centring icon and title and pushing the menu icon to the end.
        Spacer(modifier = Modifier.weight(1f))
        Icon(
            painter = painterResource(R.drawable.ic_person),
            contentDescription = null,
            tint = MaterialTheme.colors.secondary,
            modifier = Modifier.size(dimensionResource(R.dimen.icon_size))
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.avatars_screen_title),
            style = MaterialTheme.typography.body1,

            )
        Spacer(modifier = Modifier.weight(1f))
        Icon(
            painter = painterResource(R.drawable.ic_menu),
            contentDescription = null,
            tint = MaterialTheme.colors.secondary,
            modifier = Modifier
                .size(dimensionResource(R.dimen.icon_size))
                .clickable(onClick = menuButtonClick)
        )
    }
}

@Composable
fun LoadingCollectionItem(modifier: Modifier = Modifier) {
    // The Spacer has no content of its own, so the caller's modifier must give it a size;
    // drawBehind then fills the clipped area with light grey at the shimmer alpha.
    val alpha = rememberShimmerAlpha()
    Spacer(
        modifier
            .clip(MaterialTheme.shapes.medium)
            .drawBehind {
                drawRect(Color.LightGray.copy(alpha))
            }
    )
}

/**
 * The lint warning is suppressed because the date format below is created without an explicit
 * Locale.
 */
@SuppressLint("SimpleDateFormat")
@Composable
fun CollectionItem(
    modifier: Modifier = Modifier,
    collectionModel: CollectionModel,
    isDone: Boolean,
    open: () -> Unit
) {
    val context = LocalContext.current
    Row(
        modifier = modifier.clickable(onClick = open),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Keyed on the model, this is the first image of the first prompt, or null when either
        // list is empty.
        val mainImgUrl = remember(collectionModel) {
            collectionModel.prompts.firstOrNull()?.images?.firstOrNull()
        }
        // isDone decides between the loaded square image and a square shimmer placeholder of the
        // same shape.
        if (isDone) {
            AsyncImage(
                model = mainImgUrl,
                contentDescription = null,
                modifier = Modifier
                    .aspectRatio(1f)
                    .fillMaxSize()
                    .clip(MaterialTheme.shapes.medium),
            )
        } else {
            val alpha = rememberShimmerAlpha()
            Spacer(
                modifier = Modifier
                    .aspectRatio(1f)
                    .fillMaxSize()
                    .clip(MaterialTheme.shapes.medium)
                    .drawBehind {
                        drawRect(Color.LightGray.copy(alpha = alpha))
                    },
            )
            // Only the placeholder branch adds this 4dp gap, so in-progress rows get 20dp between
            // the square and the text instead of 16dp.
            Spacer(modifier = Modifier.width(4.dp))
        }
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This is recomputed when isDone or the collection's number changes.
            val collectionName = remember(isDone, collectionModel.index) {
                if (isDone) context.getString(R.string.collection_name, collectionModel.index)
                else context.getString(R.string.collection_name_in_progress, collectionModel.index)
            }
            Text(
                text = collectionName,
                style = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.secondary
                )
            )
            // The formatter is created inside remember, so it runs only when the date changes; the
            // output is day.month.four-digit year, and a null date shows the no-date string
            // instead.
            val date = remember(collectionModel.date) {
                if (collectionModel.date != null) {
                    val formatter = SimpleDateFormat("dd.MM.yyyy")
                    formatter.format(collectionModel.date)
                } else context.getString(R.string.collection_no_date_text)
            }
            Text(
                text = date,
                style = MaterialTheme.typography.overline.copy(
                    color = Grey400,
                    fontSize = 16.sp
                )
            )
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // take(7) followed by skipping index 0 shows at most six thumbnails, matching the
                // six placeholders of the in-progress branch. Example: with three prompts,
                // thumbnails come from prompts 1 and 2.
                if (isDone) {
                    // The first prompt is already shown as the main image
                    collectionModel.prompts.take(7).forEachIndexed { index, prompt ->
                        if (index != 0) {
                            // A prompt without images gets a shimmer in its slot, and
                            // SubcomposeAsyncImage shows the same shimmer while its image is
                            // loading.
                            val imageModel = prompt.images.firstOrNull()
                            if (imageModel != null) {
                                SubcomposeAsyncImage(
                                    model = imageModel,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(36.dp)
                                        .clip(RoundedCornerShape(4.dp)),
                                    loading = {
                                        LittleLoadingPhotoShimmer()
                                    },
                                )
                            } else LittleLoadingPhotoShimmer()
                            Spacer(modifier = Modifier.width(4.dp))
                        }
                    }
                } else {
                    // Six placeholders of 36dp each, each with its own trailing 4dp gap, stand in
                    // for the thumbnails until the collection is done.
                    repeat(6) {
                        LittleLoadingPhotoShimmer()
                    }
                }
            }
        }
    }
}

@Composable
internal fun LittleLoadingPhotoShimmer() {
    val alpha = rememberShimmerAlpha()
    Spacer(
        modifier = Modifier
            .size(36.dp)
            .clip(RoundedCornerShape(4.dp))
            .drawBehind {
                drawRect(Color.LightGray.copy(alpha = alpha))
            },
    )
    Spacer(modifier = Modifier.width(4.dp))
}

@Composable
fun NewStyleButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
) {
    // Clipping comes before the background and the clickable, so the gradient and the click ripple
    // both stay inside the rounded shape that the border also follows.
    Row(
        modifier = modifier
            .clip(MaterialTheme.shapes.medium)
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        MaterialTheme.colors.background,
                        Grey400
                    )
                )
            )
            .border(
                width = 2.dp,
                color = Grey400,
                shape = MaterialTheme.shapes.medium
            )
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // With aspectRatio(1f) and 8dp padding, the image becomes a square sized by the row height
        // set by the caller.
        Image(
            painter = painterResource(R.drawable.img_new_style),
            contentDescription = null,
            modifier = Modifier
                .padding(8.dp)
                .aspectRatio(1f)
                .fillMaxSize(),
        )
        // The two weighted spacers share the width left after the image equally, centring the text
        // in the remaining space.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterVertically),
            style = MaterialTheme.typography.subtitle1.copy(color = MaterialTheme.colors.onBackground)
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}
