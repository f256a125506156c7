/*
 * Click handler bound to one view model and one product; each call passes that product to
 * selectProduct.
 */
package com.welvenex.aima.screens.premium

import com.adapty.models.AdaptyPaywallProduct

internal class PremiumScreenSelectProduct(
  private val viewModel: PremiumViewModel,
  private val product: AdaptyPaywallProduct
) : () -> Unit {
  override fun invoke() {
    viewModel.selectProduct(product = product)
  }
}
