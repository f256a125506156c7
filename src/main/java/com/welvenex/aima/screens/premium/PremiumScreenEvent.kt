/*
 * Selector that reads the pending event, which may be null, from premium state.
 */
package com.welvenex.aima.screens.premium

import com.welvenex.aima.data.Event

internal object PremiumScreenEvent : (PremiumState) -> Event? {
  override fun invoke(it: PremiumState): Event? {
    return it.event
  }
}
