/*
 * Wraps screen content in a Scaffold with a snackbar host, sets the system bar colors, and shows
 * an optional message as a snackbar. Each new message value starts a snackbar in the composition's
 * coroutine scope.
 */
package com.welvenex.aima.ui

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.welvenex.aima.data.Event
import kotlinx.coroutines.launch

@Composable
fun Screen(
    modifier: Modifier = Modifier,
    navigationBarColor: Color = MaterialTheme.colors.background,
    statusBarColor: Color = MaterialTheme.colors.background,
    message: Event.Message? = null,
    clearMessage: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    val systemUiController = rememberSystemUiController()

    // Keyed on Unit, so bar colors are set only on first composition, and later changes to either
    // color parameter are ignored.
    DisposableEffect(Unit) {
        systemUiController.setNavigationBarColor(
            color = navigationBarColor,
        )
        systemUiController.setStatusBarColor(
            color = statusBarColor,
        )
        onDispose { }
    }

    // remember keeps one host across recompositions, so a snackbar already showing survives them.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // clearMessage runs on dispose, when message changes to another value or the screen leaves, not
    // when the snackbar closes.
    DisposableEffect(message) {
        if (message != null) {
            // showSnackbar suspends until the snackbar is dismissed, so it has to run in a
            // coroutine.
            scope.launch {
                snackbarHostState.showSnackbar(context.getString(message.messageRes))
            }
        }
        onDispose {
            clearMessage?.invoke()
        }
    }

    // content ignores the Scaffold's inner padding.
    Scaffold(
        modifier = modifier,
        snackbarHost = { SnackbarHost(snackbarHostState) },
        backgroundColor = MaterialTheme.colors.background,
    ) { content() }
}
