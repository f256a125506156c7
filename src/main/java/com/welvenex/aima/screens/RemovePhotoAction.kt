/*
 * Click handler that asks the view model to remove one photo path.
 */
package com.welvenex.aima.screens

internal class RemovePhotoAction(
    private val viewModel: MainViewModel,
    private val photo: String
) : () -> Unit {
    override fun invoke() {
        viewModel.removePhoto(path = photo)
    }
}
