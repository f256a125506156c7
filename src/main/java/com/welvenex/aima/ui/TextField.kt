/*
 * Wraps Material's TextField as a single-line input styled from the current MaterialTheme:
 * subtitle1 text for the value and the hint, medium shape, onBackground fill and no indicator
 * line. It holds no state, so the caller must pass each string from onValueChanged back in as
 * value for typing to show.
 */
package com.welvenex.aima.ui

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.welvenex.aima.ui.theme.Black800
import com.welvenex.aima.ui.theme.Grey400

@Composable
fun TextField(modifier: Modifier = Modifier, value: String, hint: String, onValueChanged: (String) -> Unit) {
    val textFieldColors = TextFieldDefaults.textFieldColors(
        textColor = Black800,
        backgroundColor = MaterialTheme.colors.onBackground,
        unfocusedIndicatorColor = Color.Transparent,
        focusedIndicatorColor = Color.Transparent
    )

    // The qualified name reaches Material's TextField, which this same-named function would
    // otherwise shadow.
    androidx.compose.material.TextField(
        modifier = modifier,
        value = value,
        onValueChange = onValueChanged,
        textStyle = MaterialTheme.typography.subtitle1,
        placeholder = { Text(text = hint, color = Grey400, style = MaterialTheme.typography.subtitle1) },
        singleLine = true,
        shape = MaterialTheme.shapes.medium,
        colors = textFieldColors
    )
}
