/*
 * Two Compose tiles for a photo grid: a selectable photo, and a greyed-out placeholder with a
 * coming-soon label. Both draw a caller-supplied Painter, cropped to fill. The selectable tile
 * keeps no selection state of its own. It only calls select on tap, so the caller must pass the
 * new isSelected back in for it to shrink, gain a frame and show the check badge. In
 * multiple-choice mode, unselected tiles show an empty ring in the same corner.
 */
package com.welvenex.aima.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvenex.aima.R

@Composable
fun PhotoSelectedItem(
    modifier: Modifier = Modifier,
    photo: Painter,
    isSelected: Boolean,
    isMultipleChoose: Boolean,
    select: () -> Unit
) {
    BoxWithConstraints(modifier = modifier) {
        // A selected image takes 90% of the available width and an unselected one takes all of it,
        // so a 200dp-wide cell gives 180dp or 200dp. Keying on isSelected recomputes the target
        // whenever selection flips.
        val size by remember(isSelected) {
            derivedStateOf {
                if (isSelected) maxWidth * 0.9f
                else maxWidth
            }
        }
        // Animates between the two widths instead of jumping, giving the shrink-on-select effect.
        val animatedSize by animateDpAsState(size)
        val modifierImage = Modifier
            .align(Alignment.Center)
            .size(animatedSize)
            .clip(RoundedCornerShape(24.dp))
            .run {
                // Only a selected image is pushed down 16dp and framed with a 4dp surface-coloured
                // border whose corners match the clip.
                if (isSelected) {
                    this.padding(top = 16.dp).border(
                        width = 4.dp,
                        color = MaterialTheme.colors.surface,
                        shape = RoundedCornerShape(24.dp)
                    )
                } else this
            }
        Image(
            painter = photo,
            contentDescription = null,
            modifier = modifierImage
                .clickable(onClick = select),
            contentScale = ContentScale.Crop,
        )
        // Declared after the photo so the check badge draws on top of it, pinned to the top-left
        // corner.
        if (isSelected) {
            Image(
                painter = painterResource(id = R.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .size(36.dp)
            )
        }
        // The empty ring matches the check's 36dp size and corner, and appears only when the check
        // does not, so a tile never shows both.
        if (isMultipleChoose && !isSelected) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(8.dp)
                    .size(36.dp)
                    .border(2.dp, MaterialTheme.colors.primary, shape = CircleShape)
            )
        }
    }
}

@Composable
fun ComingSoonItem(
    modifier: Modifier = Modifier,
    image: Painter,
) {
    Box(
        modifier = modifier.clip(MaterialTheme.shapes.medium)
    ) {
        // Zero saturation renders the image in greyscale. The remembered matrix is not rebuilt on
        // each recomposition.
        val colorMatrix = remember { ColorMatrix().apply { setToSaturation(0f) } }
        Image(
            painter = image,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.colorMatrix(colorMatrix)
        )
        // A translucent dimming layer, so the greyscale image still shows through.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f)))
        // The label strip is inset 20dp from the tile's edges and anchored at the bottom, on top
        // of the dimming layer.
        Box(
            modifier = Modifier
                .padding(20.dp)
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colors.secondary)
        ) {
            // One line only, using the button style with black text forced to 14sp.
            Text(
                text = stringResource(id = R.string.coming_soon),
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(8.dp),
                maxLines = 1,
                style = MaterialTheme.typography.button.copy(color = Color.Black).copy(fontSize = 14.sp),
            )
        }
    }
}
