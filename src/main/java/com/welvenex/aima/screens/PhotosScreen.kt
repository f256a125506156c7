/*
 * Shows the photo upload step: a four-column grid of picked photos plus empty add slots, a guide
 * link, a confirm button and onboarding dots. Tapping an empty slot ends in a chain of three
 * launchers: a permission request, then the system content picker, then a UCrop activity, whose
 * output path is handed to the view model's addPhoto. Photos and one-off events are read from the
 * Mavericks state, and events are shown through Screen and cleared with clearEvent. Entering the
 * screen records the PhotoSelection stage once.
 */
package com.welvenex.aima.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.mavericksViewModel
import com.welvenex.aima.R
import com.welvenex.aima.data.Stage
import com.welvenex.aima.ui.ActionTextButton
import com.welvenex.aima.ui.ConfirmButton
import com.welvenex.aima.ui.OnboardingIndicators
import com.welvenex.aima.ui.Screen
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.launch

private const val SPAN_COUNT = 4
/**
 * Used only to size the grid's layout weight, not to cap how many slots are drawn.
 */
private const val VISIBLE_EMPTY_IMAGES_AMOUNT = 20
/**
 * Fewer photos than this keeps the confirm button disabled.
 */
internal const val MIN_PHOTO_AMOUNT = 10
internal const val MAX_PHOTOS_COUNT = 20

@Composable
fun PhotosScreen(
    navController: NavController
) {
    val viewModel = mavericksViewModel<MainViewModel, PhotosState>()
    val photos = viewModel.collectAsState(PhotosState::photos).value
    val event = viewModel.collectAsState(PhotosState::event).value
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Any result with data is used, and resultCode is not checked. A result with no data, or no
    // UCrop output path, adds nothing.
    val startUCropLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        result.data?.let(UCrop::getOutput)?.path?.let(viewModel::addPhoto)
    }

    // A null uri means the user left the picker without choosing, so nothing is cropped.
    val photoPickLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult

        // launchUCrop runs in the composition's coroutine scope. That scope is cancelled if the
        // screen leaves composition before the crop starts.
        coroutineScope.launch {
            launchUCrop(context, uri, startUCropLauncher)
        }
    }

    // If permission is denied nothing happens and no message is shown, so tapping a slot again
    // simply asks again.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // The MIME filter lets the picker offer any image type. The crop step then turns the
            // chosen image into a file path.
            photoPickLauncher.launch("image/*")
        }
    }

    // The Unit key makes the stage save run once per entry into composition, not on each
    // recomposition. There is nothing to undo, so onDispose is empty.
    DisposableEffect(Unit) {
        viewModel.saveUserStage(Stage.PhotoSelection)
        onDispose { }
    }

    // A non-null event becomes the message. The Screen calls clearEvent to drop it, so the same
    // event is not shown twice.
    Screen(
        modifier = Modifier.fillMaxSize(),
        message = event?.mapToMessage(),
        clearMessage = viewModel::clearEvent
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(dimensionResource(id = R.dimen.screen_top_padding)))
            Text(
                text = stringResource(R.string.upload_photo_title),
                modifier = Modifier
                    .padding(horizontal = dimensionResource(id = R.dimen.screen_padding))
                    .fillMaxWidth(),
                style = MaterialTheme.typography.h1
            )
            Text(
                text = stringResource(R.string.photos_screen_subtitle),
                modifier = Modifier
                    .padding(horizontal = dimensionResource(id = R.dimen.screen_padding))
                    .fillMaxWidth(),
                style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.secondary)
            )

            val imagesAmount = photos()?.size
            // Keyed on the list size, so the derived count is rebuilt only when a photo is added
            // or removed. While photos are not loaded the grid shows no slots at all.
            val emptyImagesToShow = remember(imagesAmount) {
                derivedStateOf { EmptyImageCount(photos)() }
            }
            // The fixed 182.dp size is only a request. Inside a four-column grid the cell width
            // wins, and aspectRatio keeps each tile square.
            val itemModifier = Modifier
                .aspectRatio(1f)
                .size(182.dp)

            Spacer(Modifier.weight(1f))

            // The weight is 20 / (4 / 2f) = 10. Against the 1 + 0.5 + 0.5 weights of the spacers,
            // the grid takes 10 of the 12 shares of the leftover height.
            LazyVerticalGrid(
                modifier = Modifier
                    .weight(VISIBLE_EMPTY_IMAGES_AMOUNT / (SPAN_COUNT / 2f))
                    .padding(horizontal = dimensionResource(id = R.dimen.screen_padding) / 2)
                    .fillMaxWidth(),
                columns = GridCells.Fixed(SPAN_COUNT)
            ) {
                // PhotoGridContent returns a block that is applied to this grid scope to emit the
                // items.
                PhotoGridContent(
                    photos = photos,
                    emptyImageCount = emptyImagesToShow,
                    imageModifier = itemModifier,
                    viewModel = viewModel,
                    context = context,
                    photoPickResult = photoPickLauncher,
                    permissionRequestLauncher = permissionLauncher
                )(this)
            }

            Spacer(Modifier.weight(.5f))

            ActionTextButton(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(R.string.guide_button),
                icon = painterResource(R.drawable.ic_book),
                onClick = NavigateToGuideAction(navController)
            )

            Spacer(Modifier.weight(.5f))

            // Worked case: with 9 photos the button stays disabled, and the tenth photo enables
            // it. Unloaded photos count as 0.
            val isConfirmEnabled = remember(photos) {
                derivedStateOf { (photos()?.size ?: 0) >= MIN_PHOTO_AMOUNT }
            }
            ConfirmButton(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(R.dimen.screen_padding))
                    .fillMaxWidth(),
                text = stringResource(R.string.confirm_button),
                enabled = isConfirmEnabled.value,
                onClick = ContinueToPaymentAction(isConfirmEnabled, photos, navController, viewModel)
            )

            // This screen is fixed at index 4 of 7 onboarding steps.
            OnboardingIndicators(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .align(Alignment.CenterHorizontally),
                count = 7,
                selectedIndex = 4
            )
        }
    }
}

/**
 * Draws an add slot as a dashed rounded outline with a centred plus icon, and calls addImage when
 * tapped anywhere in the tile.
 */
@Composable
internal fun EmptyImageItem(
    modifier: Modifier = Modifier,
    addImage: () -> Unit
) {
    // Width and dash lengths are in pixels, not dp: 10px dashes with 10px gaps, 2px thick, so they
    // look thinner on dense screens.
    val lineDrawStyle = Stroke(
        width = 2f,
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
    )
    val lineColor = MaterialTheme.colors.primary

    // The clip comes before clickable, so the ripple stays inside the rounded tile shape.
    Box(
        modifier = modifier
            .clip(MaterialTheme.shapes.medium)
            .clickable(onClick = addImage)
    ) {
        // The 10dp inset matches the photo padding in ImageItem, so empty and filled tiles line up
        // in the grid.
        Canvas(
            modifier = Modifier
                .padding(10.dp)
                .fillMaxSize(),
        ) {
            drawRoundRect(
                color = lineColor,
                cornerRadius = CornerRadius(16.dp.toPx()),
                style = lineDrawStyle
            )
        }

        Icon(
            painter = painterResource(R.drawable.ic_add),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .size(24.dp),
            tint = MaterialTheme.colors.primary
        )
    }
}

/**
 * Shows one chosen photo, loaded by Coil from the given string, with a circular remove button
 * whose tap calls remove.
 */
@Composable
internal fun ImageItem(
    modifier: Modifier = Modifier,
    image: String,
    remove: () -> Unit,
) {
    BoxWithConstraints(
        modifier = modifier.clip(MaterialTheme.shapes.medium)
    ) {
        // The 10dp padding leaves a margin around the photo that the 36dp remove button overlaps
        // at the top-right corner. Crop fills the square without stretching the photo.
        AsyncImage(
            model = image,
            contentDescription = null,
            modifier = Modifier
                .padding(10.dp)
                .fillMaxSize()
                .clip(MaterialTheme.shapes.medium),
            contentScale = ContentScale.Crop
        )

        // The border in the background colour separates the red circle from the photo beneath it.
        // The circle clip limits both the fill and the click area to the circle.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(36.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colors.error)
                .border(2.dp, MaterialTheme.colors.background, CircleShape)
                .clickable(onClick = remove)
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_cross),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}
