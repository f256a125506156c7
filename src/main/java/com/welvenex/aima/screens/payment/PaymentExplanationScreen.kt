/*
 * Shows a static explanation of paid and free use of the app as one column: an icon, two title and
 * body pairs, and two buttons inside the shared Screen wrapper. Vertical gaps mix fixed heights
 * with weighted spacers, so the text blocks spread over whatever height remains. The giveaway
 * button opens a web page through an activity-result launcher whose result is discarded. The
 * confirm button moves on to the payment route through the given NavController, and PaymentPreview
 * renders the screen inside the theme.
 */
package com.welvenex.aima.screens.payment

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.welvenex.aima.R
import com.welvenex.aima.Screen
import com.welvenex.aima.ui.ActionTextButton
import com.welvenex.aima.ui.ConfirmButton
import com.welvenex.aima.ui.Screen
import com.welvenex.aima.ui.theme.AIMATheme
import com.welvenex.aima.utils.getWebIntent

@Preview
@Composable
fun PaymentPreview() {
    AIMATheme {
        // A freshly remembered controller lets the screen compose in the preview without being
        // hosted in the app's navigation graph.
        PaymentExplanationScreen(navController = rememberAnimatedNavController())
    }
}

@Composable
fun PaymentExplanationScreen(navController: NavController) {
    Screen(modifier = Modifier.fillMaxSize()) {
        Column(
            Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.screen_padding))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.screen_top_padding)))
            // With no content description, accessibility services treat the icon as decorative;
            // the positional colour argument is its tint.
            Icon(
                painter = painterResource(id = R.drawable.ic_help),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(128.dp),
                MaterialTheme.colors.secondary
            )
            // Fixed heights are measured first, then the weighted spacers (0.5, 0.5, 1, 0.5) split
            // the leftover column height in proportion to their weights. For example, with 250dp
            // left over, each 0.5 spacer gets 50dp and the spacer above the giveaway button gets
            // 100dp.
            Spacer(modifier = Modifier.weight(0.5f))
            Text(
                text = stringResource(id = R.string.payment_explanation_title),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.h1
            )
            val paddingSize = 12.dp
            Spacer(modifier = Modifier.height(paddingSize))
            Text(
                text = stringResource(id = R.string.payment_explanation_body),
                color = MaterialTheme.colors.secondary,
                style = MaterialTheme.typography.body1
            )
            Spacer(modifier = Modifier.weight(0.5f))
            Text(
                text = stringResource(id = R.string.payment_explanation_free_title),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.h1
            )
            Spacer(modifier = Modifier.height(paddingSize))
            Text(
                text = stringResource(id = R.string.payment_explanation_free_body),
                color = MaterialTheme.colors.secondary,
                style = MaterialTheme.typography.body1
            )
            Spacer(modifier = Modifier.weight(1f))
            // Launchers have to be registered during composition, so this one is remembered here,
            // survives recomposition, and is only launched from the click handler below.
            val subscriptionListener =
                rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.StartActivityForResult()
                ) {
                    // The result is not used.
                }
            val instaUrl = "https://social.example/profile"
            // Each click builds a fresh intent from getWebIntent for instaUrl and starts it
            // through the launcher above.
            ActionTextButton(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(id = R.string.giveaway_button),
                icon = painterResource(id = R.drawable.ic_gift),
                onClick = {
                    subscriptionListener.launch(getWebIntent(instaUrl))
                }
            )
            Spacer(modifier = Modifier.weight(0.5f))
            ConfirmButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.payment_explanation_button)
            ) {
                // navigate pushes the payment route on top of this screen without popping it, so
                // going back returns here.
                navController.navigate(Screen.Payment.route)
            }
            // A fixed gap keeps the confirm button off the bottom edge, whatever height the
            // weighted spacers take.
            Spacer(modifier = Modifier.height(22.dp))
        }
    }
}
