/*
 * Keys list items by prompt id alone, so prompt ids must be unique within the list.
 */
package com.welvenex.aima.screens.collection

import com.welvenex.aima.data.PromptModel

fun PromptKey(): Function2<Int, PromptModel, Any> = { _, prompt -> prompt.id }
