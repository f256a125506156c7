/*
 * Builds the premium subscription screen in Compose. PremiumScreen reads products, the selected
 * product, a pending event, premium status and the paywall from an activity-scoped
 * PremiumViewModel. It draws a layered background, a title block and an example-image row, then
 * one ProductButton per product, a privacy text and a confirm button. Tapping a card calls
 * model.selectProduct; the new selection flows back through state and marks that card as selected.
 * BadgeItem and AvatarsAmountItem are small decorations that PremiumScreen passes into
 * ProductButton's badge and title slots.
 */
package com.welvenex.aima.screens.premium

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPeriodUnit
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.mavericksActivityViewModel
import com.welvenex.aima.R
import com.welvenex.aima.core.LocalActivity
import com.welvenex.aima.data.Event
import com.welvenex.aima.ui.ConfirmButton
import com.welvenex.aima.ui.OverlayLayout
import com.welvenex.aima.ui.PrivacyPolicyText
import com.welvenex.aima.ui.Screen
import com.welvenex.aima.ui.theme.AIMATheme
import com.welvenex.aima.ui.theme.LightGreen

@Composable
fun PremiumScreen(navController: NavController) {
    // Activity scope means this composable shares one view model instance with any other
    // composable in the same activity that requests it, so the selection and products survive
    // navigating away and back.
    val model: PremiumViewModel = mavericksActivityViewModel()
    // Each collectAsState selector picks one slice of state, so a delegate only triggers
    // recomposition when its own slice changes.
    val products: Async<List<AdaptyPaywallProduct>> by model.collectAsState { it.products }
    val selectedProduct: Async<AdaptyPaywallProduct> by model.collectAsState { it.selectedProduct }
    val event: Event? by model.collectAsState { it.event }
    val isPremium: Async<Boolean> by model.collectAsState { it.isPremium }
    val paywall: Async<AdaptyPaywall> by model.collectAsState { it.paywall }
    val context = LocalContext.current

    // Keyed on isPremium, so the block reruns on every new Async value. Only Success(true) gives
    // true here; loading, failure or false leave the screen open. Once true, the screen removes
    // itself from the back stack.
    DisposableEffect(isPremium) {
        if (isPremium() == true) {
            navController.popBackStack()
        }
        onDispose { }
    }

    // The local copy is needed for the `is Success` smart cast, because a delegated property
    // cannot be smart-cast. Keying on paywall means the paywall is reported to Adapty once per new
    // loaded value, not on every recomposition.
    DisposableEffect(paywall) {
        val shownPaywall = paywall
        if (shownPaywall is Success) {
            Adapty.logShowPaywall(shownPaywall())
        }
        onDispose { }
    }
    // The Unit key makes this effect start once when the screen enters composition, and dispose
    // only when it leaves.
    DisposableEffect(Unit, PremiumScreenEffect)
    // The current event is turned into a message for Screen to show. clearMessage hands control
    // back to the model so the event is cleared after it is displayed.
    Screen(
        message = event?.mapToMessage(),
        clearMessage = model::clearEvent,
    ) {

        // Children of a Box draw in order, so the three background images sit beneath the Column
        // that follows them.
        Box(modifier = Modifier.fillMaxWidth()) {

            Image(
                painter = painterResource(R.drawable.image_premium_background_1),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
            Image(
                painter = painterResource(R.drawable.image_premium_background_2),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop
            )

            Image(
                painter = painterResource(R.drawable.image_premium_background_3),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop
            )

            // Fills the Box so the weighted spacers below have a full height to divide.
            Column(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen.screen_padding))
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.screen_top_padding)))

                Text(
                    text = stringResource(R.string.premium_screen_title),
                    style = MaterialTheme.typography.h1,
                    color = MaterialTheme.colors.onBackground,
                )

                Text(
                    text = stringResource(R.string.premium_screen_subtitle),
                    style = MaterialTheme.typography.body1,
                    color = MaterialTheme.colors.secondary
                )
                Spacer(modifier = Modifier.height(24.dp))
                ExampleRow(modifier = Modifier.fillMaxWidth())
                // This spacer and the one after the product list share the leftover height equally
                // (1f each), which centres the product cards vertically between the example row
                // and the privacy text.
                Spacer(modifier = Modifier.weight(1f))

                // products() is null until the list loads, so no cards are drawn while loading or
                // after a failure. Any product whose period is not WEEK, including one with no
                // subscription period, is treated as the monthly offer.
                products()?.forEach { product ->
                    val isWeekly = product.subscriptionPeriod?.unit == AdaptyPeriodUnit.WEEK
                    // Picks the figure shown in the green pill on the card: a weekly product shows
                    // 56 and every other product shows 240.
                    val avatarsAmount = remember(product) { if (isWeekly) 56 else 240 }
                    // The localized store price is inserted into the weekly or monthly template,
                    // e.g. a weekly product formats its localizedPrice with
                    // premium_screen_product_price_weekly.
                    val priceText = remember(key1 = isWeekly) {
                        if (isWeekly)
                            context.getString(
                                R.string.premium_screen_product_price_weekly,
                                product.localizedPrice
                            ) else
                            context.getString(
                                R.string.premium_screen_product_price_monthly,
                                product.localizedPrice
                            )
                    }
                    // Cards are matched by vendorProductId rather than object identity. While
                    // nothing is selected, selectedProduct() is null, so no card is marked.
                    val isSelected =
                        product.vendorProductId == selectedProduct()?.vendorProductId
                    ProductButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(116.dp),
                        isSelected = isSelected,
                        name = stringResource(if (isWeekly) R.string.weekly_product_name else R.string.monthly_product_name),
                        subtitle = stringResource(if (isWeekly) R.string.weekly_product_text else R.string.monthly_product_text),
                        price = priceText,
                        selectProduct = { model.selectProduct(product) },
                        titleContent = {
                            AvatarsAmountItem(amount = avatarsAmount)
                        },
                        badgeContent = {
                            if (!isWeekly) {
                                // Only non-weekly cards get the badge; for weekly cards the slot
                                // lambda draws nothing, but it is still non-null.
                                BadgeItem(
                                    text = stringResource(R.string.premium_monthly_badge),
                                    backgroundColor = MaterialTheme.colors.primary,
                                    textColor = MaterialTheme.colors.background
                                )
                            }
                        }
                    )
                    // This gap also follows the last card, so it adds to the space before the
                    // bottom weighted spacer.
                    Spacer(modifier = Modifier.height(36.dp))
                }
                Spacer(modifier = Modifier.weight(1f))
                PrivacyPolicyText(modifier = Modifier.align(Alignment.CenterHorizontally))
                Spacer(modifier = Modifier.height(24.dp))
                // Read from the app's own composition local and passed to the subscribe handler
                // together with the model.
                val activity = LocalActivity.current
                // The button stays disabled until the selection is a Success, so it cannot be
                // pressed before a product is chosen.
                ConfirmButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.premium_screen_button),
                    enabled = selectedProduct is Success,
                    onClick = PremiumScreenSubscribe(model, activity)
                )

            }
        }
    }
}

/**
 * Draws a pill-shaped label. The same 8dp rounded shape is used for both the clip and the 2dp
 * border, so the outline follows the clipped corners.
 */
@Composable
fun BadgeItem(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Color,
    textColor: Color,
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .border(
                width = 2.dp,
                color = MaterialTheme.colors.background,
                shape = RoundedCornerShape(8.dp)
            )
            .background(color = backgroundColor)
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .align(Alignment.Center),
            color = textColor,
            style = MaterialTheme.typography.body2
        )
    }
}

/**
 * Shows an add icon at the start of the row. The weighted spacer pushes the eight 56dp example
 * images to the end, where OverlayLayout arranges them.
 */
@Composable
fun ExampleRow(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_add),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colors.primary
        )
        Spacer(modifier = Modifier.weight(1f))
        OverlayLayout() {
            listOf(
                R.drawable.image_premium_example_1,
                R.drawable.image_premium_example_2,
                R.drawable.image_premium_example_3,
                R.drawable.image_premium_example_4,
                R.drawable.image_premium_example_5,
                R.drawable.image_premium_example_6,
                R.drawable.image_premium_example_7,
                R.drawable.image_premium_example_8
            ).forEach {
                Image(
                    painterResource(id = it),
                    contentDescription = null,
                    modifier = Modifier.size(56.dp)
                )
            }
        }
    }
}

/**
 * Renders one selectable product card. The outer Box holds the card and, optionally, a badge
 * aligned to its top-end corner. Because the card is pushed down 16dp, a badge drawn at the top of
 * the Box straddles the card's top edge. Colors invert on selection: the card fill switches from
 * background to primary, and the text and radio colors flip to match.
 */
@Composable
internal fun ProductButton(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    name: String,
    subtitle: String,
    price: String,
    selectProduct: () -> Unit,
    titleContent: (@Composable () -> Unit)? = null,
    badgeContent: (@Composable () -> Unit)? = null
)  {
    val primaryColor = MaterialTheme.colors.primary
    val backgroundColor = MaterialTheme.colors.background
    // Recomputed only when isSelected changes, choosing a primary fill for the selected card and a
    // background fill otherwise.
    val buttonColor = remember(isSelected) {
        if (isSelected) primaryColor else backgroundColor
    }
    Box(modifier = modifier) {
        // Modifier order matters here. The top padding comes first, so the clip, fill, border and
        // click area all start 16dp down. clickable sits after clip, so the ripple stays inside
        // the rounded shape. The final horizontal padding comes after clickable, so it insets the
        // content without shrinking the tap area.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 16.dp)
                .clip(MaterialTheme.shapes.medium)
                .background(color = buttonColor)
                .border(
                    width = 2.dp,
                    color = primaryColor,
                    shape = MaterialTheme.shapes.medium
                )
                .clickable(onClick = selectProduct)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // SpaceEvenly spreads the name row, subtitle and price across the card's full height.
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = name,
                        color = if (isSelected) MaterialTheme.colors.background else MaterialTheme.colors.primary,
                        style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold)
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // The optional slot renders nothing when null; PremiumScreen uses it for the
                    // avatar count pill.
                    titleContent?.invoke()
                }

                Text(
                    text = subtitle,
                    color = if (isSelected) MaterialTheme.colors.onPrimary.copy(alpha = 0.5f) else MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.body2,
                )
                Text(
                    text = price,
                    color = if (isSelected) MaterialTheme.colors.onPrimary else MaterialTheme.colors.secondary,
                    style = MaterialTheme.typography.body2,
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            // A 20dp radio ring centred vertically at the card's end. When the card is selected,
            // the ring switches to the background color so it shows against the primary fill.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(20.dp)
                    .border(
                        width = 2.dp,
                        color = if (isSelected) backgroundColor else primaryColor,
                        shape = CircleShape
                    )
            ) {
                if (isSelected)
                    // 6dp of padding on each side of the 20dp box leaves an 8dp filled dot inside
                    // the ring.
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(6.dp)
                            .fillMaxSize()
                            .clip(CircleShape)
                            .background(MaterialTheme.colors.background)
                    )
            }
        }
        // The 24dp end padding keeps the badge away from the card's rounded corner.
        if (badgeContent != null) {
            Box(
                modifier = Modifier
                    .padding(end = 24.dp)
                    .align(Alignment.TopEnd)
            ) {
                badgeContent()
            }
        }
    }
}

/**
 * Formats amount into a string resource and shows it as small 10sp text on a LightGreen rounded
 * pill, bordered in the background color.
 */
@Composable
fun AvatarsAmountItem(
    modifier: Modifier = Modifier,
    amount: Int
) {
    Box(
        modifier = modifier
            .border(
                width = 1.dp,
                color = MaterialTheme.colors.background,
                shape = MaterialTheme.shapes.medium
            )
            .clip(MaterialTheme.shapes.medium)
            .background(LightGreen)
    ) {
        Text(
            text = stringResource(R.string.premium_screen_avatars_count, amount),
            modifier = Modifier
                .padding(4.dp)
                .align(Alignment.Center),
            style = TextStyle(
                color = MaterialTheme.colors.background,
                fontSize = 10.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 14.sp
            ),
        )
    }
}

@Preview
@Composable
fun ButtonPreview() {
    AIMATheme(darkTheme = false) {
        Column {
        }
    }
}

@Preview
@Composable
fun ButtonPreview2() {
    AIMATheme(darkTheme = false) {
        Column {
        }
    }
}
