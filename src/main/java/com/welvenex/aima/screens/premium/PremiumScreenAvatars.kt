/*
 * Wraps an avatar count as a composable lambda that draws AvatarsAmountItem with it.
 */
package com.welvenex.aima.screens.premium

import androidx.compose.runtime.Composable

internal class PremiumScreenAvatars(
  private val amount: Int
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    AvatarsAmountItem(amount = amount)
  }
}
