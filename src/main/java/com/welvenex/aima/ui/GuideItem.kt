/*
 * Draws one guide row: an icon chosen from the status, then a full-width text line, top-aligned so
 * that multi-line text keeps the icon level with its first line.
 */
package com.welvenex.aima.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welvenex.aima.R

@Composable
fun GuideItem(
    modifier: Modifier = Modifier,
    status: GuideStatus,
    text: String,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The when covers all three GuideStatus values with no else branch, so any new enum value
        // must get an icon here before the code compiles.
        val imageResource = when (status) {
            GuideStatus.Positive -> R.drawable.ic_positive_guide
            GuideStatus.Negative -> R.drawable.ic_negative_guide
            GuideStatus.Loading -> R.drawable.ic_loading
        }

        // A null contentDescription treats the icon as decorative, so accessibility services
        // announce only the text and not the status.
        Image(
            modifier = Modifier.size(36.dp),
            painter = painterResource(imageResource),
            contentDescription = null
        )

        Spacer(modifier = Modifier.width(8.dp))

        // fillMaxWidth takes the width left after the 36.dp icon and the 8.dp gap, so long text
        // wraps inside the row.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = text,
            style = MaterialTheme.typography.subtitle1
        )
    }
}
