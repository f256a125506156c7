/*
 * Builds the screen for one saved collection: a top bar, two pager tabs for all prompts and for
 * favourite images, and a rating bottom sheet laid over them. CollectionScreen reads the
 * collection, the prompt list and the event from an activity-scoped view model keyed by the
 * collection id. It also reads the premium flag, and hands all of these, with the rating state
 * (rate, isRated, sheet state, activity launcher), to each pager page and to the sheet. The tab
 * bodies, prompt rows, image cells and like buttons below draw what they receive and report taps
 * through callbacks. Back presses first hide a visible sheet and only then leave the screen.
 */
package com.welvenex.aima.screens.collection

import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.SubcomposeAsyncImage
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.mavericksActivityViewModel
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.welvenex.aima.R
import com.welvenex.aima.Screen
import com.welvenex.aima.data.CollectionEntity
import com.welvenex.aima.data.PromptLikeStatus
import com.welvenex.aima.data.PromptModel
import com.welvenex.aima.data.RateTagModel
import com.welvenex.aima.screens.avatars.NewStyleButton
import com.welvenex.aima.screens.premium.PremiumState
import com.welvenex.aima.screens.premium.PremiumViewModel
import com.welvenex.aima.screens.prompts.CollectionState
import com.welvenex.aima.screens.prompts.CollectionViewModel
import com.welvenex.aima.screens.prompts.PromptsArgs
import com.welvenex.aima.ui.ConfirmButton
import com.welvenex.aima.ui.RateBottomSheet
import com.welvenex.aima.ui.RateItem
import com.welvenex.aima.ui.RateTagChipsLayout
import com.welvenex.aima.ui.Screen
import com.welvenex.aima.ui.ShimmerImage
import com.welvenex.aima.ui.TextField
import kotlinx.coroutines.launch

/**
 * Fewest loaded prompts AllTabBody needs before it shows real rows instead of placeholders.
 */
const val MIN_PROMPTS_COUNT = 12
const val MIN_IMAGES_COUNT = 100
const val PROMPT_IMAGES_COUNT = 8
/**
 * Column count of the favourites grid.
 */
const val SPAN_COUNT = 3

@Composable
fun CollectionScreen(args: PromptsArgs, navController: NavController) {
    // Keying by args.id gives each collection id its own activity-scoped view model, while
    // reopening the same id reuses it.
    val viewModel: CollectionViewModel = mavericksActivityViewModel(
        keyFactory = { args.id },
        argsFactory = { args },
    )
    // Each field is collected on its own, so the screen recomposes only when one of these three
    // fields changes, not on every state update.
    val collection by viewModel.collectAsState(CollectionState::savedCollectionEntity)
    val prompts by viewModel.collectAsState(CollectionState::prompts)
    val event by viewModel.collectAsState(CollectionState::event)

    // Star value picked in the sheet; it uses plain remember, so unlike isRated it is lost when
    // the activity is recreated.
    val rate = remember {
        mutableStateOf(0)
    }

    // Saved across activity recreation; it becomes true once a launched activity returns.
    val isRated = rememberSaveable {
        mutableStateOf(false)
    }

    // Skipping the half-expanded state makes show() open the sheet whole, with its Send button.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    val coroutineScope = rememberCoroutineScope()

    // The callback ignores the returned ActivityResult and its result code, and only marks the
    // screen as rated.
    val registerActivityResult =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            isRated.value = true
        }

    val context = LocalContext.current

    // Activity-scoped without a key, so every screen in the activity that asks for it gets the
    // same premium state.
    val premiumViewModel: PremiumViewModel = mavericksActivityViewModel()
    val isPremium by premiumViewModel.collectAsState(PremiumState::isPremium)

    // An open rating sheet is hidden inside a coroutine because hide() suspends while it animates;
    // only when no sheet is visible does back pop the screen.
    BackHandler {
        when {
            sheetState.isVisible -> {
                coroutineScope.launch { sheetState.hide() }
            }
            else -> {
                navController.popBackStack()
            }
        }
    }

    // The event is turned into a message for Screen to show, and clearMessage asks the view model
    // to drop that event.
    Screen(
        Modifier.fillMaxSize(),
        message = event?.mapToMessage(),
        clearMessage = {
            viewModel.clearEvent()
        },
    ) {
        // The Box lets the rating sheet, composed after the Column, draw on top of the tabs.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(R.dimen.screen_padding))
                    .fillMaxSize()
            ) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.screen_top_padding)))
                TopBar(
                    modifier = Modifier.fillMaxWidth(),
                    args.index,
                    navController
                )
                Spacer(modifier = Modifier.height(16.dp))
                val tabs =
                    listOf(
                        TabModel(R.string.collection_tab_all, R.drawable.ic_profile),
                        TabModel(R.string.collection_tab_favourites, R.drawable.ic_favorite_fill),
                    )
                // Shared by TabRow and HorizontalPager, so the highlighted tab follows swipes and
                // a tab tap moves the pager.
                val pagerState = rememberPagerState()

                // The indicator is placed at the tab position of the current page, so currentPage
                // must stay below tabs.size for the tabPositions lookup.
                TabRow(
                    selectedTabIndex = pagerState.currentPage,
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = MaterialTheme.colors.background,
                    indicator = { tabPositions ->
                        TabRowDefaults.Indicator(
                            Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage])
                        )
                    },
                ) {
                    // Tapping a tab jumps to its page with scrollToPage, which suspends, hence the
                    // launch in the screen's coroutine scope.
                    tabs.forEachIndexed { index, tab ->
                        TabItem(
                            isSelected = pagerState.currentPage == index,
                            setTabIndex = { coroutineScope.launch { pagerState.scrollToPage(it) } },
                            index = index,
                            tab = tab,
                        )
                    }
                }

                // The page count equals tabs.size. Each page builds a CollectionPagerPage from the
                // shared screen state and invokes it with its page number, so both pages use the
                // same view model, sheet and rating state.
                HorizontalPager(
                    count = tabs.size,
                    state = pagerState,
                    modifier = Modifier.fillMaxWidth(),
                ) { page ->
                    with(
                        CollectionPagerPage(
                            prompts, collection, viewModel, isPremium, args, navController, context,
                            coroutineScope, isRated, sheetState, rate, registerActivityResult
                        )
                    ) { invoke(page) }
                }
            }
            // Collected here so the sheet's chips recompose from the view model's selected tags.
            val selectedRateTags by viewModel.collectAsState(CollectionState::selectedTags)

            // The handlers get the same rate, launcher and sheet state objects as the pager pages,
            // so pages and sheet act on one shared rating state.
            RateSheetBody(
                state = sheetState,
                rate = rate.value,
                selectedRateTags = selectedRateTags,
                rateItemOnClick = RateSubmitHandler(rate, coroutineScope, registerActivityResult, sheetState),
                selectTag = RateTagSelectHandler(viewModel),
                sendRateFeedback = RateFeedbackSubmitHandler(viewModel, context, isRated, coroutineScope, sheetState)
            )
        }
    }
}

/**
 * Lays out the rating sheet: star row, tag chips, a free-text field and a send button. Star and
 * chip taps go straight to their callbacks. The typed text lives only here until the button hands
 * it over.
 */
@Composable
private fun RateSheetBody(
    state: ModalBottomSheetState,
    rate: Int,
    selectedRateTags: List<RateTagModel>,
    rateItemOnClick: (Int) -> Unit,
    selectTag: (RateTagModel) -> Unit,
    sendRateFeedback: (Int, List<RateTagModel>, String) -> Unit,
) {
    RateBottomSheet(
        state = state
    ) {
        Spacer(Modifier.height(40.dp))

        RateItem(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(R.string.rate_sheet_text),
            onClick = rateItemOnClick,
            rate = rate,
        )

        Spacer(Modifier.height(40.dp))

        // Remembered so the same four tag instances are kept across recompositions.
        val tags = remember {
            listOf(
                RateTagModel(R.string.rate_tage_1),
                RateTagModel(R.string.rate_tage_2),
                RateTagModel(R.string.rate_tage_3),
                RateTagModel(R.string.rate_tage_4),
            )
        }

        RateTagChipsLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            chips = tags,
            selectedChips = selectedRateTags,
            chipOnClick = selectTag,
        )

        Spacer(Modifier.height(40.dp))

        // Typed feedback uses plain remember, so it survives recomposition but not the sheet
        // content leaving composition.
        var text by remember {
            mutableStateOf("")
        }

        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = text,
            hint = stringResource(R.string.rate_sheet_hint),
            onValueChanged = { text = it },
        )

        // This weighted spacer takes the leftover height, so the button sits at the foot of the
        // sheet's column.
        Spacer(modifier = Modifier.weight(1f))

        // Hands over the current rate, the four-tag list built above and the typed text.
        ConfirmButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.rate_sheet_button),
            onClick = { sendRateFeedback(rate, tags, text) },
        )

        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Draws one tab as an icon over a label, tinted secondary when selected and onBackground
 * otherwise; a tap reports this tab's own index through setTabIndex.
 */
@Composable
internal fun TabItem(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    setTabIndex: (Int) -> Unit,
    index: Int,
    tab: TabModel
) {
    val color = if (isSelected) {
        MaterialTheme.colors.secondary
    } else {
        MaterialTheme.colors.onBackground
    }

    Column(
        modifier = modifier.clickable {
            setTabIndex(index)
        },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(tab.icon),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.icon_size)),
            tint = color,
        )
        Text(
            text = stringResource(tab.name),
            color = color,
            style = MaterialTheme.typography.overline.copy(
                lineHeight = 20.sp
            ),
        )
        Spacer(modifier = Modifier.height(4.dp))
    }
}

/**
 * Shows the collection's favourite images in a fixed grid, or an empty-state heart and message
 * when there are none.
 */
@Composable
internal fun FavouritesTabBody(
    modifier: Modifier = Modifier,
    collection: Async<CollectionEntity>,
    likePhoto: (String) -> Unit,
    navigateToDetails: (Int) -> Unit,
    download: () -> Unit,
    rateItems: LazyGridScope.() -> Unit,
) {
    Column(
        modifier = modifier,
    ) {
        // collection() gives null when no entity is available, and null takes the empty-state
        // branch just as an empty list does.
        val favouriteImages = collection()?.favouriteImages
        if (!favouriteImages.isNullOrEmpty()) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(SPAN_COUNT),
                modifier = Modifier.weight(1f),
            ) {
                // Keys are positions, so navigateToDetails gets the image's place in
                // favouriteImages. Every cell shows the filled heart because every image here is a
                // favourite.
                itemsIndexed(favouriteImages, key = { index, _ -> index }) { index, image ->
                    ImageItem(
                        modifier = Modifier
                            .getPromptsModifier(index)
                            .clickable { navigateToDetails(index) },
                        image = image,
                        isFavourite = true,
                        like = { likePhoto(image) }
                    )
                }
                // Rating items are appended as grid items after the images, inside the same
                // scrolling grid.
                rateItems(this)
            }
        } else {
            // Weights of 1, 0.5 and 1 split the free height around the heart and the message,
            // keeping them near the vertical centre with a smaller gap between them.
            Spacer(Modifier.weight(1f))
            Icon(
                painter = painterResource(R.drawable.ic_favorite_fill),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(256.dp),
                tint = MaterialTheme.colors.secondary,
            )
            Spacer(Modifier.weight(.5f))
            Text(
                text = stringResource(R.string.empty_favourites_text),
                color = MaterialTheme.colors.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1,
            )
            Spacer(Modifier.weight(1f))
        }
        // Placed outside the if, so the download button shows whether or not there are favourites.
        ConfirmButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.download_button),
            icon = {
                Icon(
                    painter = painterResource(R.drawable.ic_share),
                    contentDescription = null,
                    tint = MaterialTheme.colors.onSecondary,
                )
                Spacer(Modifier.width(8.dp))
            },
            onClick = download,
        )
    }
}

/**
 * Lists the collection's prompts, followed by a download button and rating items in the same
 * scroll, with an upgrade button below the list for non-premium users.
 */
@Composable
internal fun AllTabBody(
    modifier: Modifier = Modifier,
    prompts: Async<List<PromptModel>>,
    collection: Async<CollectionEntity>,
    likePrompt: (String) -> Unit,
    dislikePrompt: (String) -> Unit,
    likePhoto: (String) -> Unit,
    navigateToDetails: (Int) -> Unit,
    download: () -> Unit,
    rateItems: LazyListScope.() -> Unit,
    navigateToPremium: () -> Unit,
    isPremium: Boolean,
) {
    // The list is unwrapped again only when the prompts Async changes; data is null while no list
    // is available.
    val data = remember(prompts) {
        prompts()
    }
    Column(
        modifier = modifier,
    ) {
        LazyColumn(
            modifier = Modifier.weight(1f),
        ) {
            // A null list or a short one falls to the placeholders, so 11 loaded prompts still
            // show shimmers while 12 show real rows.
            if (data != null && data.size >= MIN_PROMPTS_COUNT) {
                // Rows are keyed by position, and each row receives the whole list plus its index,
                // the collection and all callbacks.
                itemsIndexed(data, key = { index, _ -> index }) { index, _ ->
                    ItemContent(data, index, collection, navigateToDetails, likePrompt, dislikePrompt, likePhoto)
                }
                item {
                    ConfirmButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.download_button),
                        onClick = download,
                    )
                }
                // Rating items follow the download button in the same scrolling list.
                rateItems(this)
            } else {
                // Placeholders while the prompts are loading
                items(33) {
                    // Draws 33 shimmer cells, each padded and sized by getPromptsModifier
                    // according to its position.
                    ShimmerImage(
                        Modifier.getPromptsModifier(it)
                    )
                }
            }
        }
        // Premium users never see this button; everyone else gets a 112 dp button that calls
        // navigateToPremium.
        if (!isPremium) {
            NewStyleButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(112.dp),
                onClick = navigateToPremium,
                text = stringResource(R.string.more_avatars_button),
            )
        }
    }
}

/**
 * The back arrow pops the back stack, the title formats collection_name with the collection's
 * index, and the menu icon navigates to the menu route.
 */
@Composable
private fun TopBar(
    modifier: Modifier = Modifier,
    index: Int,
    navController: NavController
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_back_arrow),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(R.dimen.icon_size))
                .clickable { navController.popBackStack() },
            tint = MaterialTheme.colors.secondary,
        )
        Text(
            text = stringResource(R.string.collection_name, index),
            style = MaterialTheme.typography.h1,
        )
        Icon(
            painter = painterResource(R.drawable.ic_menu),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(dimensionResource(R.dimen.icon_size))
                .clickable {
                    navController.navigate(Screen.Menu.route)
                },
            tint = MaterialTheme.colors.secondary,
        )
    }
}

/**
 * Shows one prompt as a name row with like and dislike buttons, then its images in rows of three,
 * or a three-by-three shimmer grid when it has no images.
 */
@Composable
fun PromptList(
    modifier: Modifier = Modifier,
    promptModel: PromptModel,
    index: Int,
    status: PromptLikeStatus,
    favouriteList: List<String>,
    navigateToDetails: (Int) -> Unit,
    likePrompt: () -> Unit,
    dislikePrompt: () -> Unit,
    likeImage: (String, Int) -> Unit,
) {
    Column(modifier = modifier) {
        // Real cells, fillers and shimmers all share this modifier, so every slot keeps the same
        // square, weighted and clipped shape.
        val itemModifier = Modifier
            .aspectRatio(1f)
            .weight(1f)
            .clip(MaterialTheme.shapes.medium)

        // An unnamed prompt falls back to a numbered name built from its 1-based position, so
        // index 0 shows number 1.
        PromptNameItem(
            name = promptModel.name
                ?: stringResource(R.string.prompt_empty_name, index + 1),
            status = status,
            like = likePrompt,
            dislike = dislikePrompt
        )
        Spacer(modifier = Modifier.height(16.dp))
        if (promptModel.images.isNotEmpty()) {
            // chunked(3) splits the images into rows, so 7 images give rows of 3, 3 and 1.
            promptModel.images.chunked(3).forEachIndexed { i, list ->
                Spacer(modifier = Modifier.height(10.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Inside this loop index is the column within the row and shadows the
                    // parameter; likeImage receives this column, not the flat position.
                    list.forEachIndexed { index, image ->
                        ImageItem(
                            modifier = itemModifier.clickable {
                                // Row i and the column map back to the flat image position, so row
                                // 1, column 2 gives 1 * 3 + 2 = 5.
                                navigateToDetails(i * 3 + index)
                            },
                            image = image,
                            isFavourite = favouriteList.contains(image),
                            like = { likeImage(image, index) }
                        )
                        // Gaps follow only columns 0 and 1, so a full row has two gaps and no
                        // trailing one.
                        if (index != 2) {
                            Spacer(modifier = Modifier.width(10.dp))
                        }
                    }
                    // A short last row is padded with empty square slots, so a single image is
                    // followed by two fillers.
                    repeat(3 - list.size) { Spacer(itemModifier) }
                }
            }
        } else {
            // With no images, shows three rows of three shimmer squares with the same gaps as real
            // rows.
            repeat(3) {
                Spacer(modifier = Modifier.height(10.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    repeat(3) { column ->
                        ShimmerImage(
                            itemModifier
                        )
                        if (column != 2) {
                            Spacer(modifier = Modifier.width(10.dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Loads the image with Coil, cropped to fill the cell, shows a shimmer while loading, and overlays
 * a heart toggle in the top-end corner.
 */
@Composable
fun ImageItem(
    modifier: Modifier = Modifier,
    image: String,
    isFavourite: Boolean,
    like: () -> Unit,
) {
    Box(modifier = modifier) {
        SubcomposeAsyncImage(
            model = image,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop,
            loading = { ShimmerImage(modifier) },
        )
        // The icon is the filled heart for favourites and the outline otherwise, and it is
        // recomputed only when isFavourite changes.
        val icon = remember(isFavourite) {
            if (isFavourite) R.drawable.ic_favorite_fill else R.drawable.ic_favorite
        }
        // The heart has its own clickable, so a tap on it calls like while taps elsewhere in the
        // cell go to the caller's modifier.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .padding(4.dp)
                .align(Alignment.TopEnd)
                .size(24.dp)
                .clickable(onClick = like),
            tint = MaterialTheme.colors.secondary,
        )
    }
}

/**
 * Puts the name at the start and the dislike and like buttons at the end. The status fills at most
 * one of them, and any other status leaves both outlined.
 */
@Composable
fun PromptNameItem(
    modifier: Modifier = Modifier,
    name: String,
    status: PromptLikeStatus,
    like: () -> Unit,
    dislike: () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = name,
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.subtitle1,
        )
        Spacer(modifier = Modifier.weight(1f))
        LikeItem(
            modifier = Modifier.size(40.dp),
            isLiked = status == PromptLikeStatus.DISLIKED,
            isLike = false,
            onClick = dislike
        )
        LikeItem(
            modifier = Modifier.size(40.dp),
            isLiked = status == PromptLikeStatus.LIKED,
            isLike = true,
            onClick = like
        )
    }
}

/**
 * Uses one thumb drawable for both buttons, rotating it 180° for dislike; isLiked picks the filled
 * version.
 */
@Composable
fun LikeItem(
    modifier: Modifier = Modifier,
    isLiked: Boolean,
    isLike: Boolean,
    onClick: () -> Unit,
) {
    val rotateModifier = if (isLike) modifier else modifier.rotate(180f)
    Icon(
        painter = painterResource(if (isLiked) R.drawable.ic_like_filled else R.drawable.ic_like),
        contentDescription = null,
        modifier = rotateModifier.clickable(onClick = onClick),
        tint = MaterialTheme.colors.secondary,
    )
}

/**
 * composed lets the modifier read MaterialTheme.shapes during composition. Even positions get top
 * and end padding and odd ones get top and start padding, so index 4 gets top 16 dp and end 8 dp.
 * The result is a 182 dp square clipped to the medium shape.
 */
private fun Modifier.getPromptsModifier(index: Int) = composed {
    val paddingModifier = if (index % 2 == 0) {
        Modifier.padding(top = 16.dp, end = 8.dp)
    } else {
        Modifier.padding(start = 8.dp, top = 16.dp)
    }
    paddingModifier
        .aspectRatio(1f)
        .size(182.dp)
        .clip(MaterialTheme.shapes.medium)
}
