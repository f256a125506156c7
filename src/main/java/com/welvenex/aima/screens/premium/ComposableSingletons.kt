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
  public val lambda_1: @Composable () -> Unit = { AvatarsAmountItem(
      modifier = Modifier,
      amount = 56,
    ) }
  /**
   * Selected weekly product with lambda_1 as its bottom component. lambda_1 must stay declared
   * above this, because object properties initialize in order.
   */
  @JvmField
  public val lambda_2: @Composable () -> Unit = { ProductButton(
      modifier = Modifier.size(width = 380.dp, height = 100.dp),
      isSelected = true,
      name = "Weekly art",
      subtitle = "Get new art throughout the week",
      price = "$ 60,99 per week",
      selectProduct = {  },
      titleContent = lambda_1,
    ) }
  /**
   * Unselected product with no bottom component, so both states can be previewed.
   */
  @JvmField
  public val lambda_3: @Composable () -> Unit = { ProductButton(
      modifier = Modifier.size(width = 380.dp, height = 100.dp),
      isSelected = false,
      name = "Monthly art",
      subtitle = "Get new art throughout the month",
      price = "$ 49,99 per week",
      selectProduct = {  },
    ) }
}
