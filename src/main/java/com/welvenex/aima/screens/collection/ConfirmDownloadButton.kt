/*
 * Renders a full-width download button inside a lazy list item, with equal 24 dp gaps above and
 * below, and forwards each tap to the caller's download callback.
 */
package com.welvenex.aima.screens.collection

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.welvenex.aima.R
import com.welvenex.aima.ui.ConfirmButton

@Composable
internal fun LazyItemScope.ConfirmDownloadButton(
    download: () -> Unit
) {
    Spacer(Modifier.height(24.dp))

    ConfirmButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.download_button),
        icon = { Icon(imageVector = Icons.Default.Download, contentDescription = null) },
        onClick = download,
    )

    Spacer(Modifier.height(24.dp))
}
