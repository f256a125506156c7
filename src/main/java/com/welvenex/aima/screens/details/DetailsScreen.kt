/*
 * Shows one generated image at a time in a horizontal pager, with back navigation, share,
 * favourite and download controls. All data comes from an activity-scoped CollectionViewModel
 * keyed by args.id: its prompts feed the pager in normal mode, and its saved entity's
 * favouriteImages feed it when args.isFavourite is set. The pager page is the single position used
 * everywhere, either mapped to a prompt and image or used directly as a favourites index. Actions
 * go back to the view model. A Share event it emits is turned into a system chooser here, and
 * other events become screen messages.
 */
package com.welvenex.aima.screens.details

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.SubcomposeAsyncImage
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.mavericksActivityViewModel
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.welvenex.aima.R
import com.welvenex.aima.data.Event
import com.welvenex.aima.screens.collection.PROMPT_IMAGES_COUNT
import com.welvenex.aima.screens.prompts.CollectionState
import com.welvenex.aima.screens.prompts.CollectionViewModel
import com.welvenex.aima.ui.ConfirmButton
import com.welvenex.aima.ui.Screen
import com.welvenex.aima.ui.ShimmerAnimation
import com.welvenex.aima.utils.getShareImageIntent

@Composable
fun DetailsScreen(
    args: DetailsScreenArgs,
    navController: NavController
) {
    // Activity scope plus the args.id key means screens asking for the same key get the same view
    // model instance and state.
    val promptsViewModel = mavericksActivityViewModel<CollectionViewModel, CollectionState>(
        keyFactory = { args.id },
    )

    // Each selector limits recomposition to changes in that slice of CollectionState.
    val event = promptsViewModel.collectAsState { it.event }.value
    val prompts = promptsViewModel.collectAsState { it.prompts() }.value
    val entity = promptsViewModel.collectAsState { it.savedCollectionEntity() }.value

    val context = LocalContext.current

    // The result callback is empty, so whatever the share target returns is ignored.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {}

    val pagerState = rememberPagerState()
    // Reading currentPage here makes the whole screen recompose on each page change, which keeps
    // currentImage and the page label current.
    val currentPage = pagerState.currentPage

    // Each prompt holds 8 images, laid out one after another in the pager
    val currentImage = remember(currentPage, prompts, entity?.favouriteImages) {
        // Outside favourites, pages are flattened eight per prompt: prompt = page / 8, image =
        // page % 8. For example, page 19 is prompt 2, image 3. In favourites mode the page indexes
        // favouriteImages directly, and a page past its end has no image. The value is recomputed
        // when the page, the prompts or the favourites change.
        if (args.isFavourite.not()) prompts?.getOrNull(currentPage / PROMPT_IMAGES_COUNT)?.images?.getOrNull(currentPage % PROMPT_IMAGES_COUNT) else entity?.favouriteImages?.getOrNull(
            currentPage
        )
    }

    // Keyed on the event, so the chooser launches once each time a new Share event arrives rather
    // than on every recomposition.
    DisposableEffect(event) {
        when (event) {
            is Event.Share -> {
                // The share text is built from a string resource with a store link filled into its
                // placeholder.
                val sharingMessage = context.getString(
                    R.string.share_image_text,
                    "http://play.google.com/store/apps/details?id=com.welvenex.ai.avatar.profile.pic.maker.generator"
                )
                val intent = Intent.createChooser(
                    getShareImageIntent(context, event.contentPath, sharingMessage),
                    context.getString(R.string.share_image_chooser_text)
                )
                launcher.launch(intent)
            }

            else -> {}
        }

        // Nothing to undo: the launch has already happened and holds no resource.
        onDispose {  }
    }

    // Non-share events are shown as a message by Screen, which calls clearEvent once the message
    // is consumed so it does not reappear.
    Screen(
        message = event?.mapToMessage(),
        clearMessage = promptsViewModel::clearEvent,
        modifier = Modifier.fillMaxSize()
    ) {

        Column(
            modifier = Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.screen_padding))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.screen_top_padding)))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // Back only pops the navigation stack and leaves view model state untouched, so
                // returning to this key finds the same data.
                IconButton(onClick = { navController.popBackStack() }, modifier = Modifier.size(16.dp)) {
                    Icon(painter = painterResource(id = R.drawable.ic_back_arrow), contentDescription = null)
                }

                Spacer(modifier = Modifier.width(12.dp))

                Text(
                    text = stringResource(id = R.string.details_screen_title),
                    style = MaterialTheme.typography.body1
                )
            }
            Spacer(modifier = Modifier.height(40.dp))

            // Runs on first composition and again whenever the requested start index changes, so
            // the pager opens on the image the user tapped.
            LaunchedEffect(args.currentImageIndex) {
                pagerState.scrollToPage(args.currentImageIndex)
            }

            val imageModifier = Modifier
                .aspectRatio(1f)
                .fillMaxSize()
                .clip(MaterialTheme.shapes.medium)

            // Outside favourites, each prompt contributes eight pages, so 3 prompts give 24 pages.
            // The count follows the prompts and favourites as they load and change.
            val pageCount = remember(prompts, entity?.favouriteImages) {
                // The mode is fixed by the navigation args, and not by whether favourites exist.
                if (args.isFavourite.not()) {
                    (prompts?.size ?: 0) * PROMPT_IMAGES_COUNT
                } else {
                    // Until the saved entity loads, ten pages are offered, and each shows a
                    // shimmer because its image lookup returns null.
                    entity?.favouriteImages?.size ?: 10
                }
            }

            HorizontalPager(
                count = pageCount,
                modifier = Modifier.fillMaxWidth(),
                state = pagerState
            ) { index ->
                val image = remember(index, prompts, entity?.favouriteImages) {
                    // Same mapping as currentImage, but for the page being composed, which may be
                    // a neighbour of the visible page.
                    if (!args.isFavourite) prompts?.getOrNull(index / PROMPT_IMAGES_COUNT)?.images?.getOrNull(index % PROMPT_IMAGES_COUNT) else entity?.favouriteImages?.getOrNull(
                        index
                    )
                }

                // The elvis branch runs only when image is null. While a non-null image is
                // fetched, the loading slot draws the same shimmer box, so a missing image and a
                // loading one look alike.
                image?.run {
                    SubcomposeAsyncImage(
                        model = this,
                        contentDescription = null,
                        loading = {
                            ShimmerAnimation { alpha ->
                                Box(
                                    modifier = imageModifier
                                        .drawBehind {
                                            // alpha is animated by ShimmerAnimation, so the grey
                                            // fill pulses.
                                            drawRect(Color.LightGray.copy(alpha = alpha))
                                        })
                            }
                        },
                        modifier = imageModifier
                    )
                } ?: ShimmerAnimation { alpha ->
                    Box(
                        modifier = imageModifier
                            .drawBehind {
                                drawRect(Color.LightGray.copy(alpha = alpha))
                            })
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_share), contentDescription = null,
                    modifier = Modifier
                        .size(36.dp)
                        .clickable {
                            // Tapping does nothing when no image resolves for the page, such as a
                            // page past the end of favourites.
                            currentImage?.run {
                                if (!args.isFavourite) {
                                    // Outside favourites the view model gets the flat page index
                                    // and resolves the image itself, so page 19 refers to prompt
                                    // 2, image 3.
                                    promptsViewModel.shareImage(pagerState.currentPage)
                                    return@clickable
                                }
                                // In favourites mode the image value itself is shared, because the
                                // page index only has meaning within favouriteImages.
                                promptsViewModel.shareImage(this)
                            }
                        }, tint = MaterialTheme.colors.secondary
                )

                Spacer(modifier = Modifier.weight(1f))

                // The number shown is the flat page index plus one, so page 19 in normal mode
                // shows 20, not a number within its prompt.
                Text(
                    text = stringResource(R.string.photo_number, pagerState.currentPage + 1),
                    style = MaterialTheme.typography.h1
                )

                Spacer(modifier = Modifier.weight(1f))

                // Recomputed when the current image or the favourites list changes, which decides
                // between the filled and outline heart.
                val icon = remember(currentImage, entity?.favouriteImages) {
                    derivedStateOf {
                        // A null entity or null favourites gives false, so the outline icon is
                        // shown.
                        if (entity?.favouriteImages?.contains(currentImage) == true) R.drawable.ic_favorite_fill else R.drawable.ic_favorite
                    }
                }

                Icon(
                    painter = painterResource(id = icon.value), contentDescription = null, modifier = Modifier
                        .size(36.dp)
                        .clickable {
                            currentImage?.run {
                                // The current image goes to the view model in both modes; any
                                // change in favourites then comes back through entity and updates
                                // the icon.
                                promptsViewModel.likePhoto(currentImage)
                            }
                        }, tint = MaterialTheme.colors.secondary)
            }

            // With the next spacer, the leftover height is split in a 1 to 0.25 ratio, which
            // pushes the download button towards the bottom.
            Spacer(modifier = Modifier.weight(1f))

            Spacer(modifier = Modifier.weight(0.25f))

            // Disabled while the page has no resolved image, so the handler below runs only when
            // currentImage exists.
            ConfirmButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.details_download_button),
                enabled = currentImage != null,
                icon = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_download), contentDescription = null,
                        tint = com.welvenex.aima.ui.Colors().backgroundLight1,
                        modifier = Modifier.size(16.dp)
                    )
                }
            ) {
                if (args.isFavourite.not()) {
                    // As with sharing, normal mode sends the flat page index and lets the view
                    // model find the image.
                    promptsViewModel.downloadPhoto(pagerState.currentPage, context = context)
                    return@ConfirmButton
                }
                currentImage?.run {
                    // Favourites mode downloads the resolved image directly. The context is passed
                    // for the view model's save work.
                    promptsViewModel.downloadPhoto(this, context = context)
                }
            }
        }
    }
}
