/*
 * Draws a filled, fixed-height text button whose fill depends on whether it is enabled, with a
 * label and an optional icon in front of it.
 */
package com.welvenex.aima.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.welvenex.aima.R

@Composable
fun ConfirmButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    icon: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
) {
    // When enabled the fill is the primary color; when disabled it is the secondary color at 30%
    // alpha.
    val backgroundColor = if (enabled) {
        MaterialTheme.colors.primary
    } else {
        MaterialTheme.colors.secondary.copy(alpha = 0.3f)
    }
    TextButton(
        onClick = onClick,
        modifier = modifier.height(dimensionResource(R.dimen.confirm_button_height)),
        enabled = enabled,
        shape = MaterialTheme.shapes.large,
        colors = ButtonDefaults.textButtonColors(
            backgroundColor = backgroundColor,
        ),
    ) {
        // The icon and its 12 dp gap appear only when an icon is given; otherwise the label sits
        // alone.
        icon?.let {
            it()
            Spacer(Modifier.width(12.dp))
        }
        Text(
            text = text,
            color = MaterialTheme.colors.onPrimary,
            style = MaterialTheme.typography.button,
        )
    }
}
