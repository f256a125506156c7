/*
 * Maps AvatarsState to its nullable event field so it can be observed separately.
 */
package com.welvenex.aima.screens.avatars

import com.welvenex.aima.data.Event

private object AvatarsEventSelector : (AvatarsState) -> Event? {

    override fun invoke(state: AvatarsState): Event? = state.event
}
