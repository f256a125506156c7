/*
 * Shows a waiting screen while a result is prepared, with an elapsed-time indicator, a
 * notification switch and a button that unlocks once the result is completed. Two Mavericks view
 * models supply the state. The activity-scoped MainViewModel records which stage the user has
 * reached. The screen-scoped ResultViewModel, built from ResultArgs, provides the result, the
 * order time, the stored notification flag and navigation events. Switch changes go to the view
 * model directly or through the permission dialog, and leaving the screen happens only when the
 * view model emits Event.Navigate.
 */
package com.welvenex.aima.screens.resultprogress

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.mavericksActivityViewModel
import com.airbnb.mvrx.compose.mavericksViewModel
import com.welvenex.aima.R
import com.welvenex.aima.data.Event
import com.welvenex.aima.data.Stage
import com.welvenex.aima.data.Status
import com.welvenex.aima.screens.MainViewModel
import com.welvenex.aima.screens.PhotosState
import com.welvenex.aima.ui.ConfirmButton
import com.welvenex.aima.ui.ProgressIndicator
import com.welvenex.aima.ui.Screen
import com.welvenex.aima.ui.theme.AIMATheme
import kotlinx.coroutines.delay
import java.util.Date
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Composable
fun ResultProgressScreen(resultArgs: ResultArgs, navController: NavController) {
    val context = LocalContext.current
    // Activity scope means this instance is shared with other screens of the same activity, which
    // is where the saved stage lives.
    val mainViewModel = mavericksActivityViewModel<MainViewModel, PhotosState>()
    // argsFactory hands resultArgs to the view model when it is created; later recompositions
    // reuse the same instance.
    val resultViewModel = mavericksViewModel<ResultViewModel, ResultState>(argsFactory = { resultArgs })
    val result by resultViewModel.collectAsState(ResultState::result)
    val orderTime by resultViewModel.collectAsState(ResultState::orderTime)
    val notificationEnabledState by resultViewModel.collectAsState(ResultState::isNotificationEnabled)
    // On Android 13 and above, the switch shows on only if the stored flag is set and
    // POST_NOTIFICATIONS is granted. Lower versions have no runtime permission, so the flag alone
    // decides. The check reruns when the stored flag changes or the permission dialog is answered,
    // not when permission changes in system settings.
    var permissionAnswers by remember { mutableStateOf(0) }
    val isNotificationEnabled = remember(notificationEnabledState, permissionAnswers) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED && notificationEnabledState
        } else {
            notificationEnabledState
        }
    }
    val event by resultViewModel.collectAsState(ResultState::event)
    // The start value is the wall-clock gap between now and orderTime, both in milliseconds; an
    // order placed 90000 ms ago starts the indicator at 1m 30s. Keying on orderTime resets the
    // value whenever a new order time arrives.
    var time by remember(orderTime) { mutableStateOf(Date().time.toDuration(DurationUnit.MILLISECONDS) - orderTime.toDuration(DurationUnit.MILLISECONDS)) }
    // The callback receives whether permission was granted and stores that as the flag, so a
    // denial writes false. It then bumps permissionAnswers so the switch is recomputed.
    val notificationPermission = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = {
            resultViewModel.setNotificationStatus(it)
            permissionAnswers++
        }
    )

    // Adds one second per loop instead of rereading the clock. The effect restarts when orderTime
    // changes, matching the reset of time above, and stops when the screen leaves composition.
    LaunchedEffect(orderTime) {
        while (true) {
            time += 1.toDuration(DurationUnit.SECONDS)
            delay(1000)
        }
    }
    // result() is null until a value exists, so loading or missing results count as not done; only
    // status COMPLETED sets the flag.
    val isDone = remember(result) {
        derivedStateOf { result()?.status == Status.COMPLETED }
    }

    // Runs once each time the screen enters composition, so the stage is saved on arrival and not
    // on every recomposition; disposal does nothing.
    DisposableEffect (Unit) {
        mainViewModel.saveUserStage(Stage.ResultProgress)
        onDispose {}
    }
    // Keyed on event, so each new event value triggers one check. popUpTo(0) clears the whole back
    // stack before navigating, so Back cannot return to this screen.
    DisposableEffect(event) {
        if (event is Event.Navigate) {
            navController.navigate((event as Event.Navigate).route) {
                popUpTo(0)
            }
        }
        onDispose {}
    }

    Screen(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.screen_padding))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(dimensionResource(R.dimen.screen_top_padding)))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.result_progress_screen_title),
                    style = MaterialTheme.typography.h1
                )
                Spacer(Modifier.weight(1f))

                // The menu icon appears only when the screen was opened with subjects.
                if (resultArgs.subjects != null) {
                    Icon(
                        painterResource(R.drawable.ic_menu),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .size(dimensionResource(R.dimen.icon_size))
                            .clickable { navController.navigate(com.welvenex.aima.Screen.Menu.route) },
                        tint = MaterialTheme.colors.secondary
                    )
                }
            }
            // This spacer and the one below share the leftover height equally, which centres the
            // indicator between the header and the switch.
            Spacer(Modifier.weight(1f))
            // The indicator gets the ticking elapsed time and the completion flag; the square
            // aspect ratio keeps its height equal to the full width.
            ProgressIndicator(
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .aspectRatio(1f)
                    .fillMaxWidth(),
                time,
                isDone.value
            )

            Spacer(modifier = Modifier.weight(1f))
            NotifyButton(
                checked = isNotificationEnabled,
                modifier = Modifier.fillMaxWidth(),
                onCheck = {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Permission is checked again at tap time, because it may have changed
                        // since the switch state was computed.
                        if (ContextCompat.checkSelfPermission(
                                context, Manifest.permission.POST_NOTIFICATIONS
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            // With permission already granted, the new switch value is stored as
                            // it is.
                            resultViewModel.setNotificationStatus(it)
                        } else {
                            // Without permission, the requested value is not stored; the dialog's
                            // answer decides the flag. Tapping to turn the switch off therefore
                            // also opens the dialog.
                            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    } else {
                        // Below Android 13 no runtime permission exists, so the value is stored
                        // directly.
                        resultViewModel.setNotificationStatus(it)
                    }
                }
            )

            Spacer(Modifier.height(32.dp))

            val buttonText = stringResource(R.string.get_result_button)
            // Enabled by the same COMPLETED check as isDone, evaluated directly here; tapping asks
            // the view model to navigate, which returns as an Event.
            ConfirmButton(
                Modifier.fillMaxWidth(),
                buttonText,
                result()?.status == Status.COMPLETED
            ) { resultViewModel.navigateToCollection() }
        }
    }
}

/**
 * A stateless row with two lines of text and a switch. It shows checked and reports each toggle to
 * onCheck without flipping itself, so the caller must feed the new state back in.
 */
@Composable
fun NotifyButton(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheck: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.notify_button_title),
                color = MaterialTheme.colors.secondary,
                style = MaterialTheme.typography.subtitle1.copy(fontSize = 20.sp)
            )
            Text(
                text = stringResource(R.string.notify_button_text),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.overline.copy(lineHeight = 16.sp),
            )
        }
        // The weighted spacer pushes the switch to the far end of the row, whatever the text
        // width.
        Spacer(Modifier.weight(1f))
        // Border colours match in both states, so on and off are told apart only by thumb and
        // track colours.
        Switch(
            checked = checked,
            onCheckedChange = onCheck,
            modifier = Modifier.align(Alignment.CenterVertically),
            colors = SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.colors.background,
                uncheckedThumbColor = MaterialTheme.colors.onSecondary,
                checkedBorderColor = MaterialTheme.colors.secondary,
                uncheckedBorderColor = MaterialTheme.colors.secondary,
                uncheckedTrackColor = MaterialTheme.colors.onPrimary,
                checkedTrackColor = MaterialTheme.colors.secondary
            )
        )
    }
}

/**
 * Renders the switch row in the app theme with the switch on; the no-op onCheck means it never
 * changes.
 */
@Preview
@Composable
fun NotifyPreview() {
    AIMATheme {
        NotifyButton(
            checked = true,
            onCheck = {}
        )
    }
}
