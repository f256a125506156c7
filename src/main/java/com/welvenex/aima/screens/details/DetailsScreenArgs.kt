/*
 * Arguments for the details screen; isFavourite is false unless given.
 */
package com.welvenex.aima.screens.details

data class DetailsScreenArgs(val id: String, val currentImageIndex: Int, val isFavourite: Boolean = false)
