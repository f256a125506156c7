/*
 * Click handler holding a view model and an activity; each call starts subscribe with that
 * activity.
 */
package com.welvenex.aima.screens.premium

import androidx.activity.ComponentActivity

internal class PremiumScreenSubscribe(
  private val viewModel: PremiumViewModel,
  private val activity: ComponentActivity
) : () -> Unit {
  override fun invoke() {
    viewModel.subscribe(activity)
  }
}
