/*
 * Shows one line of text with the terms-of-use label, a joining word and the privacy-policy label,
 * where both labels are underlined and each is tagged with its web address. A tap finds the tag at
 * the tapped character and opens that address through an activity-result launcher.
 */
package com.welvenex.aima.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.welvenex.aima.R
import com.welvenex.aima.utils.getWebIntent

private const val TERMS_LINK = "https://legal.example/terms-conditions"
private const val POLICY_LINK = "https://legal.example/privacy-policy"

@Composable
fun PrivacyPolicyText(
  modifier: Modifier = Modifier,
) {

  val context = LocalContext.current
  // The result callback is empty because the launcher is only used to start the web activity.
  val launcher = rememberLauncherForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { }
  val onBackground = MaterialTheme.colors.onBackground
  val primary = MaterialTheme.colors.primary
  // With no keys, the text and its colors are built on first composition and reused on later
  // recompositions.
  val myBuilder = remember {
    AnnotatedString.Builder().apply {
      val termUseTxt = context.getString(R.string.terms_of_use)
      // The tag covers only the text appended before the matching pop, so the joining word carries
      // no tag and tapping it does nothing.
      pushStringAnnotation("terms", TERMS_LINK)
      withStyle(SpanStyle(
        textDecoration = TextDecoration.Underline,
        color = onBackground)) {
        append(termUseTxt)
      }
      pop()
      val intersect = context.getString(R.string.and_symbol)
      withStyle(SpanStyle(
        color = primary
      )) {
        // The spaces keep the joining word apart from both labels.
        append(" $intersect ")
      }
      val privacyPolicy = context.getString(R.string.privacy_policy)
      pushStringAnnotation("policy", POLICY_LINK)
      withStyle(SpanStyle(
        textDecoration = TextDecoration.Underline,
        color = onBackground)) {
        append(privacyPolicy)
      }
      pop()
    }.toAnnotatedString()
  }

  // The click value is a character offset. Each query uses that offset as both start and end, so
  // it returns only tags whose range contains that character. The two tagged ranges never overlap,
  // so at most one launch happens per tap.
  ClickableText(
    text = myBuilder,
    modifier = modifier,
    onClick = {
      myBuilder.getStringAnnotations(
        tag = "terms",
        start = it,
        end = it
      ).firstOrNull()?.let { annotation ->
        launcher.launch(getWebIntent(annotation.item))
      }
      myBuilder.getStringAnnotations(
        tag = "policy",
        start = it,
        end = it
      ).firstOrNull()?.let { annotation ->
        launcher.launch(getWebIntent(annotation.item))
      }
    },
    style = MaterialTheme.typography.overline
  )
}
