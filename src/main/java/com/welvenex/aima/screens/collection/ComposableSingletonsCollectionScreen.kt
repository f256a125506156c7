/*
 * Holds composable lambdas created once and kept as shared values: two identical download icons
 * and a loading placeholder. The placeholder puts a 10dp gap above a full-width row of three
 * square shimmering images of equal width.
 */
package com.welvenex.aima.screens.collection

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welvenex.aima.R
import com.welvenex.aima.ui.ShimmerImage

internal object CollectionScreenSingletons {

    /**
     * Draws the download drawable at 24dp with a null content description, so accessibility
     * services treat it as decorative.
     */
    val `lambda-1`: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_download),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }

    /**
     * Same drawable and size as `lambda-1`, so both values produce identical output.
     */
    val `lambda-2`: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_download),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }

    // Placeholder row of three shimmering images shown while items load
    val shimmerRowPlaceholder: @Composable LazyItemScope.(Int) -> Unit = {
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Each image has weight 1f and aspect ratio 1f, so the row's width minus two 10dp gaps
            // splits into three equal squares.
            repeat(3) { imageIndex ->
                ShimmerImage(
                    modifier = Modifier
                        .aspectRatio(1f)
                        .weight(1f)
                        .clip(MaterialTheme.shapes.medium)
                )
                // Indices run from 0 to 2, so skipping index 2 leaves gaps between images but none
                // after the last one.
                if (imageIndex != 2) {
                    Spacer(modifier = Modifier.width(10.dp))
                }
            }
        }
    }
}
