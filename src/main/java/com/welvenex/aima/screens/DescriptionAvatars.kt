/*
 * Draws three fixed avatar tiles in the caller's BoxWithConstraints: one at the top center and two
 * tilted ones overlapping it from the left and right.
 */
package com.welvenex.aima.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welvenex.aima.R

@Composable
fun BoxWithConstraintsScope.DescriptionAvatars() {
    Image(
        painter = painterResource(R.drawable.avatar_6),
        contentDescription = null,
        modifier = Modifier
            .offset(x= -60.dp, y = 60.dp)
            .size(180.dp)
            .rotate(-30f)
            .clip(RoundedCornerShape(24.dp)),
        contentScale = ContentScale.Fit
    )

    Image(
        painter = painterResource(R.drawable.avatar_5),
        contentDescription = null,
        modifier = Modifier
            .size(180.dp)
            .align(Alignment.TopCenter)
            .clip(RoundedCornerShape(24.dp)),
        contentScale = ContentScale.Fit
    )

    // This tile is drawn last, so it sits above the center tile where they overlap.
    Image(
        painter = painterResource(R.drawable.avatar_7),
        contentDescription = null,
        modifier = Modifier
            .offset(x= maxWidth - 120.dp, y = 60.dp)
            .size(180.dp)
            .rotate(30f)
            .clip(RoundedCornerShape(24.dp)),
        contentScale = ContentScale.Fit
    )

}
