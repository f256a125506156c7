/*
 * Draws a circular progress ring with a centered label for a wait measured against a one-hour
 * limit. ProgressIndicator sweeps an arc in proportion to currentTime over MAX_TIME and picks the
 * label from isDone, the limit check or the remaining time, which getFormatString renders as text.
 * The preview feeds it an animated hour count to show the over-limit case.
 */
package com.welvenex.aima.ui

import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welvenex.aima.R
import com.welvenex.aima.ui.theme.spaceGrotesk
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

/**
 * The full 360-degree ring and the countdown base both equal this duration.
 */
private val MAX_TIME = 1.hours

@Preview(showBackground = true)
@Composable
private fun ProgressPreview() {
    // Whole hours, animated over 2000 ms; the button moves it from 1 to 2, so currentTime goes
    // from exactly the limit to past it and the label shows the limit text throughout.
    var time by remember { mutableStateOf(1) }
    val animatedTime = animateIntAsState(
        targetValue = time,
        animationSpec = tween(2000)
    )
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ProgressIndicator(
            modifier = Modifier.size(300.dp),
            currentTime = animatedTime.value.hours,
            isDone = false,
        )
        Button(onClick = {
            time = 2
        }) {
            Text(
                text = "Change progress",
                style = TextStyle(
                    fontWeight = FontWeight.W400,
                    fontSize = 18.sp,
                    fontFamily = spaceGrotesk
                )
            )
        }
    }

}

@Composable
fun ProgressIndicator(
    modifier: Modifier = Modifier,
    currentTime: Duration,
    isDone: Boolean = false
) {
    val secondaryColor = MaterialTheme.colors.secondary
    val context = LocalContext.current
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The sweep is negative, so the arc runs counterclockwise from the 3 o'clock position, and
        // the Long arithmetic truncates to whole degrees: 30 minutes gives -360*1800000/3600000 =
        // -180. Past the limit the sweep goes beyond -360 (2 hours gives -720), which still draws
        // a full ring.
        Canvas(
            modifier = Modifier
                .border(width = 2.dp, color = secondaryColor.copy(alpha = 0.3f), shape = CircleShape)
                .padding(6.dp)
                .fillMaxSize(),
            onDraw = {
                drawArc(
                    color = secondaryColor,
                    startAngle = 0f,
                    sweepAngle = if (isDone) 360f else (-360 * currentTime.inWholeMilliseconds / MAX_TIME.inWholeMilliseconds).toFloat(),
                    useCenter = false,
                    style = Stroke(12.dp.toPx(), cap = StrokeCap.Round)
                )
            }
        )
        // Keyed on currentTime and isDone, so the label is rebuilt whenever either input changes.
        val secondsText by remember(
            currentTime,
            isDone
        ) {
            derivedStateOf {
                // Branch order matters: isDone wins even past the limit, and exactly MAX_TIME
                // reaches the else branch, so a zero remainder shows the limit text rather than
                // 00:00:00.
                when {
                    isDone -> {
                        context.getString(R.string.photo_progress_done)
                    }

                    currentTime > MAX_TIME -> {
                        context.getString(R.string.max_time_waiting_limit)
                    }

                    // Only times below the limit reach this branch, so the remainder is positive:
                    // 15 minutes elapsed gives 45 minutes left, shown as 00:45:00.
                    currentTime.inWholeMilliseconds != MAX_TIME.inWholeMilliseconds -> {
                        getFormatString(MAX_TIME - currentTime)
                    }

                    else -> {
                        context.getString(R.string.max_time_waiting_limit)
                    }

                }
            }
        }
        Text(
            text = secondsText,
            modifier = Modifier.align(Alignment.Center),
            color = MaterialTheme.colors.onBackground,
            style = TextStyle(
                fontWeight = FontWeight.W700,
                fontSize = 68.sp,
                lineHeight = 70.sp,
                fontFamily = spaceGrotesk
            )
        )
    }
}

// Formats the duration as HH:MM:SS, zero-padding single-digit parts.
private fun getFormatString(duration: Duration): String {
    // Pads only a one-digit hour count; longer counts are kept as they are.
    val hoursString = duration.inWholeHours.toString().let {
        when (it.length) {
            1 -> "0$it"
            else -> it
        }
    }
    // Subtracting the whole hours leaves a remainder below one hour, so the minutes are 0 to 59
    // and fit in two digits.
    val minutesString = (duration - duration.inWholeHours.hours).let {
        it.inWholeMinutes.toString().let {
            when (it.length) {
                1 -> ":0$it"
                else -> ":$it"
            }
        }
    }

    // The seconds come from what is left after the hours and minutes, and inWholeSeconds drops any
    // fraction, so 1 h 5 min 7.8 s gives :07.
    val secondsString =
        (duration - duration.inWholeHours.hours).let { (it - it.inWholeMinutes.minutes).inWholeSeconds }.toString()
            .let {
                when (it.length) {
                    1 -> ":0$it"
                    else -> ":$it"
                }
            }

    // For example, 59 min 59.5 s remaining joins to 00:59:59.
    return "$hoursString$minutesString$secondsString"
}
