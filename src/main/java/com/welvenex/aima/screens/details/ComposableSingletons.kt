/*
 * Keeps two icon lambdas for the details screen as object fields, so each is created once and
 * reused wherever it is referenced.
 */
package com.welvenex.aima.screens.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welvenex.aima.R

object DetailsSingletons {
    object DetailsScreenKt {
        /**
         * Fills the caller's bounds and takes the theme's onBackground tint, so the arrow follows
         * the active color scheme.
         */
        internal val backArrowIcon: @Composable (() -> Unit) = { Icon(
            painter = painterResource(id = R.drawable.ic_back_arrow),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            tint = MaterialTheme.colors.onBackground
        ) }

        /**
         * Image applies no tint, so the drawable keeps its own colors at a fixed 24 dp.
         */
        internal val downloadIcon: @Composable (() -> Unit) = { Image(
            painter = painterResource(id = R.drawable.ic_download),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        ) }
    }
}
