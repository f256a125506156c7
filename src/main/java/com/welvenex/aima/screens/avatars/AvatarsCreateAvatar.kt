/*
 * Runs as a no-argument callback that starts creating a new avatar, then logs the analytics event.
 */
package com.welvenex.aima.screens.avatars

import com.welvenex.aima.core.Analytics

internal class AvatarsCreateAvatar(
    private val viewModel: AvatarsViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.createNewAvatar()
        Analytics.logCreateNewAvatar()
    }
}
