/*
 * Composable lambda that draws the premium badge, with one flag choosing the weekly or monthly
 * look.
 */
package com.welvenex.aima.screens.premium

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.welvenex.aima.R
import com.welvenex.aima.ui.theme.LightGreen

internal class PremiumScreenBadge(
  private val isWeeklyPeriod: Boolean
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Weekly shows its string on LightGreen with the theme background color as text; otherwise the
    // monthly string sits on the theme error color with onBackground text.
    if (isWeeklyPeriod) BadgeItem(text = stringResource(id =
        R.string.premium_weekly_badge), backgroundColor = LightGreen, textColor =
        MaterialTheme.colors.background) else BadgeItem(text =
        stringResource(id = R.string.premium_monthly_badge), backgroundColor =
        MaterialTheme.colors.error, textColor = MaterialTheme.colors.onBackground)
  }
}
