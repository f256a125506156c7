/*
 * Lays out rate tags as chips two per row, each row centred, and marks the chips found in the
 * caller's selected list by swapping background and text colours. Taps go back through the
 * callback; which chips are selected is held by the caller, not here.
 */
package com.welvenex.aima.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welvenex.aima.data.RateTagModel
import com.welvenex.aima.ui.theme.Black800

@Composable
fun RateTagChipsLayout(
    modifier: Modifier = Modifier,
    chips: List<RateTagModel>,
    chipOnClick: (chip:RateTagModel) -> Unit,
    selectedChips:List<RateTagModel>
) {

    // Splits the chips into rows of at most two, so five chips give rows of 2, 2 and 1. Because of
    // the key, this runs again only when a different chips list is passed.
    val split = remember(chips) { chips.chunked(2) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        split.forEach { rowItem ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // This spacer and the one at the end of the row have equal weight, so they split
                // the spare width and centre the chips.
                Spacer(Modifier.weight(1f))
                rowItem.forEachIndexed { index, chip ->

                    val isSelect = remember(selectedChips){
                        // Keyed on selectedChips, so the result is recomputed when a new list is
                        // passed. contains matches chips by RateTagModel equality.
                        derivedStateOf {
                            selectedChips.contains(chip)
                        }
                    }

                    val style = BorderStroke(2.dp,MaterialTheme.colors.secondary)
                    // A selected chip gets a secondary background with Black800 text, and an
                    // unselected chip gets the reverse.
                    val color = if (isSelect.value==true) MaterialTheme.colors.secondary else Black800
                    val chipColor = ChipDefaults.chipColors(backgroundColor = color)

                    // Remembered for each callback and chip, so the Chip gets the same onClick
                    // lambda across recompositions.
                    val event = remember(chipOnClick, chip) {
                        { chipOnClick.invoke(chip) }
                    }
                    Chip(
                        onClick = event,
                        border = style,
                        colors = chipColor
                    ) {
                        Text(
                            text = stringResource(chip.tag),
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = if(isSelect.value==true) Black800 else MaterialTheme.colors.secondary,
                            style = MaterialTheme.typography.button.copy(fontSize = 14.sp)
                        )

                    }

                    // Adds a 10dp gap after the first chip of every row, including a row that
                    // holds one chip.
                    if (index == 0) Spacer(Modifier.width(10.dp))
                }
                Spacer(Modifier.weight(1f))
            }
        }
    }
}
