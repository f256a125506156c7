/*
 * Builds the app's menu screen: a close control at top right, four tappable rows for avatar
 * history, emailed feedback, rating and sharing, then the signed-in user's id and a privacy policy
 * link. Each row is a MenuItem whose click handler either navigates through the NavController or
 * starts an outside activity through one shared launcher. The screen's only mutable state is a
 * single optional Event, which Screen shows as a message and clears through the callback it
 * receives.
 */
package com.welvenex.aima.screens

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.google.firebase.auth.FirebaseAuth
import com.welvenex.aima.R
import com.welvenex.aima.core.Analytics
import com.welvenex.aima.data.Event
import com.welvenex.aima.ui.PrivacyPolicyText
import com.welvenex.aima.ui.Screen
import com.welvenex.aima.utils.getMailIntent
import com.welvenex.aima.utils.getTextIntent
import com.welvenex.aima.utils.getWebIntent

@Composable
fun MenuScreen(navController: NavController) {
    val context = LocalContext.current
    // Results are ignored; the launcher exists only to start the email chooser, web and share
    // intents.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ -> }
    // Read once and kept across recompositions, so a sign-in or sign-out while the menu stays open
    // does not change the id shown; it is null when no user is signed in.
    val userId = remember { FirebaseAuth.getInstance().currentUser?.uid }
    // Despite its name, this also carries the confirmation shown after the id is copied; any
    // non-null value is passed to Screen as a message.
    val error: MutableState<Event?> = remember { mutableStateOf(null) }
    // Keying remember on the state object keeps the clear lambda the same instance across
    // recompositions, and invoking it sets the value back to null so the message goes away.
    Screen(modifier = Modifier.fillMaxSize(),
            message = error.value?.mapToMessage(),
            clearMessage = remember(error) { { error.value = null } }) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Spacer(Modifier.height(dimensionResource(id = R.dimen.screen_top_padding)))
            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = dimensionResource(id = R.dimen.screen_padding))
                    .clickable {
                        // Closing the menu returns to whatever destination opened it, rather than
                        // navigating somewhere new.
                        navController.popBackStack()
                    }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                Text(
                        text = stringResource(id = R.string.close_menu_button),
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = MaterialTheme.typography.subtitle1.copy(color = MaterialTheme.colors.secondary)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painter = painterResource(id = R.drawable.ic_cross),
                    contentDescription = null,
                    tint = MaterialTheme.colors.secondary,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .size(dimensionResource(R.dimen.icon_size))
                )
            }
            // Weighted spacers share the column's spare height. With a user id present the weights
            // sum to 3 + 0.5 + 0.5 + 0.5 + 1 + 0.5 + 0.5 = 6.5, so this gap gets about 46 percent.
            // Without a user id the sum is 6, so it gets 50 percent.
            Spacer(modifier = Modifier.weight(3f))
            MenuItem(
                modifier = Modifier.fillMaxWidth(),
                icon = painterResource(R.drawable.ic_profile),
                text = stringResource(R.string.avatars_history_button)
            ) {
                navController.navigate(com.welvenex.aima.Screen.Avatars.route)
            }
            Spacer(modifier = Modifier.weight(0.5f))
            MenuItem(
                modifier = Modifier.fillMaxWidth(),
                icon = painterResource(R.drawable.ic_chat),
                text = stringResource(R.string.feed_back_button)
            ) {
                // The email intent is wrapped in a chooser titled by a string resource. The
                // feedback event is logged after the launch call, whether or not an email is
                // actually sent.
                val intent = getMailIntent(subject = "AI Avatars feedback",
                                           body = "")
                launcher.launch(Intent.createChooser(intent, context.getString(R.string.send_email_text)))
                Analytics.logFeedback()
            }
            Spacer(modifier = Modifier.weight(0.5f))
            MenuItem(
                modifier = Modifier.fillMaxWidth(),
                icon = painterResource(R.drawable.ic_star),
                text = stringResource(R.string.rate_app_button)
            ) {
                // Opens the app's store listing through a web intent. Unlike feedback and sharing,
                // no analytics event is logged here.
                launcher.launch(getWebIntent("http://play.google.com/store/apps/details?id=com.welvenex.ai.avatar.profile.pic.maker.generator"))
            }
            Spacer(modifier = Modifier.weight(0.5f))
            MenuItem(
                modifier = Modifier.fillMaxWidth(),
                icon = painterResource(R.drawable.ic_share),
                text = stringResource(R.string.share_button)
            ) {
                // The store link is substituted into the share_app_text format string before the
                // share intent is built.
                val text = context.getString(
                        R.string.share_app_text,
                        "http://play.google.com/store/apps/details?id=com.welvenex.ai.avatar.profile.pic.maker.generator")
                launcher.launch(getTextIntent(text))
                Analytics.logShareApp()
            }
            Spacer(modifier = Modifier.weight(1f))
            // The id line, its copy action and the spacer below it appear only for a signed-in
            // user, which changes the weight total used by the spacers.
            userId?.let {
                val clipboardManager = LocalClipboardManager.current
                Text(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .clickable {
                                clipboardManager.setText(AnnotatedString(userId))
                                // A message event is reused as copy confirmation, so Screen
                                // displays it until clearMessage runs.
                                error.value = Event.Message(R.string.user_name_copy_message)
                            },
                        text = userId,
                        fontSize = 8.sp,
                        textDecoration = TextDecoration.Underline,
                        style = MaterialTheme.typography.overline
                )
                Spacer(modifier = Modifier.weight(0.5f))
            }
            PrivacyPolicyText(Modifier.align(Alignment.CenterHorizontally))
            Spacer(modifier = Modifier.weight(0.5f))
        }
    }
}

/**
 * Draws one full-width menu row with a tinted icon and a large label, and calls onClick when the
 * row is tapped.
 */
@Composable
fun MenuItem(modifier: Modifier = Modifier, icon: Painter, text: String, onClick: () -> Unit) {
    // The caller's modifier comes first; padding is applied before clip and clickable. The tap
    // area and its ripple therefore sit inside the horizontal screen padding and are rounded to
    // the medium shape.
    val clickModifier = modifier
        .padding(horizontal = dimensionResource(id = R.dimen.screen_padding))
        .clip(MaterialTheme.shapes.medium)
        .clickable(onClick = onClick)
    Row(
        modifier = clickModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The content description is null, so the neighbouring text is the only label for the row.
        Icon(painter = icon,
            contentDescription = null,
            tint = MaterialTheme.colors.secondary,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(36.dp)
        )
        Spacer(modifier = Modifier.width(20.dp))
        Text(text = text,
            modifier = Modifier.align(Alignment.CenterVertically),
            style = MaterialTheme.typography.h1.copy(fontWeight = FontWeight.W400),
            color = MaterialTheme.colors.onBackground)
    }
}
