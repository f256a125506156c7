package com.welvenex.aima.screens.premium

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/* Composable lambdas for the premium screen previews. */
@Suppress(
  "ClassName",
  "RedundantVisibilityModifier",
  "RedundantUnitReturnType",
  "LocalVariableName",
  "RemoveRedundantQualifierName",
  "PrivatePropertyName",
  "unused"
)
/**
 * Preview lambdas are held as fields, so each is created once when the object initializes.
 */
object ComposableSingletons {
  @JvmField
  public val avatarsAmountPreview: @Composable () -> Unit = { AvatarsAmountItem(
      modifier = Modifier,
      amount = 56,
    ) }
  /**
   * Selected weekly product with avatarsAmountPreview as its bottom component.
   * avatarsAmountPreview must stay declared above this, because object properties initialize in
   * order.
   */
  @JvmField
  public val selectedProductPreview: @Composable () -> Unit = { ProductButton(
      modifier = Modifier.size(width = 380.dp, height = 100.dp),
      isSelected = true,
      name = "Weekly art",
      subtitle = "Get new art throughout the week",
      price = "$ 60,99 per week",
      selectProduct = {  },
      titleContent = avatarsAmountPreview,
    ) }
  /**
   * Unselected product with no bottom component, so both states can be previewed.
   */
  @JvmField
  public val unselectedProductPreview: @Composable () -> Unit = { ProductButton(
      modifier = Modifier.size(width = 380.dp, height = 100.dp),
      isSelected = false,
      name = "Monthly art",
      subtitle = "Get new art throughout the month",
      price = "$ 49,99 per week",
      selectProduct = {  },
    ) }
}
