/*
 * Builds a five-star rating row and a modal bottom sheet wrapper with Jetpack Compose. RateItem
 * keeps no rating of its own. It fills stars up to the rate it is given and reports each tap as a
 * star number through onClick, so the caller must store that number and pass it back as rate.
 * RateBottomSheet draws a small grey handle bar above the caller's content. The sheet opens and
 * closes only through the ModalBottomSheetState it receives.
 */
package com.welvenex.aima.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welvenex.aima.R
import com.welvenex.aima.ui.theme.Black800
import com.welvenex.aima.ui.theme.Grey200

@Composable
fun RateItem(
    modifier: Modifier = Modifier,
    title: String,
    onClick: ((Int) -> Unit)? = null,
    rate: Int = 0
) {
    Column(modifier) {
        Spacer(Modifier.height(20.dp))
        Text(
            title,
            Modifier.align(Alignment.CenterHorizontally),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.subtitle1
        )
        Spacer(Modifier.height(20.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // Index it runs from 0 to 4, so star it+1 is filled when it+1 <= rate. For example,
            // rate 3 fills indexes 0, 1 and 2 and outlines 3 and 4. A rate of 0 or less outlines
            // every star, and anything above 5 fills all of them.
            repeat(5) {
                // The rate key rebuilds the derived state when rate changes. Without it,
                // derivedStateOf would keep the plain Int from the first composition and never
                // swap the icon.
                val drawable by remember(rate) {
                    derivedStateOf {
                        if (it+1 <= rate) R.drawable.ic_star else R.drawable.ic_star_border
                    }
                }
                // Each star position keeps its own remembered source, and indication = null below
                // means a tap shows no ripple.
                val source = remember { MutableInteractionSource() }
                Icon(
                    painterResource(drawable),
                    null,
                    Modifier
                        .size(50.dp)
                        .clickable(interactionSource = source, indication = null) {
                            // The star number starts at 1, so tapping the third star sends 3. When
                            // onClick is null the tap does nothing.
                            onClick?.invoke(it+1)
                        },
                    tint = MaterialTheme.colors.secondary
                )
            }
        }
    }
}

@Composable
fun RateBottomSheet(
    modifier: Modifier = Modifier,
    state: ModalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden),
    content: @Composable ColumnScope.() -> Unit
) {
    // The screen content lambda is empty, so this layout adds only the scrim and the sheet. With
    // the default state the sheet starts Hidden.
    ModalBottomSheetLayout(
        sheetContent = {
            Box(
                Modifier.padding(
                    top = 16.dp
                ).align(Alignment.CenterHorizontally).size(
                    width = 32.dp,
                    height = 4.dp
                ).clip(RoundedCornerShape(4.dp)).background(Grey200)
            )
            Column(Modifier
                .padding(
                    horizontal = dimensionResource(R.dimen.screen_padding)
                )
                .fillMaxSize()) {
                // The content runs in the ColumnScope of a column padded by screen_padding, so it
                // can use align and weight.
                content()
            }
        },
        modifier,
        state,
        sheetShape = MaterialTheme.shapes.medium,
        sheetBackgroundColor = Black800,
    ) {}
}
