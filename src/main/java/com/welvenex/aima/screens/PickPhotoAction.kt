/*
 * Which permission is requested depends on the Android version: from API 33 (TIRAMISU) it is
 * READ_MEDIA_IMAGES, below that READ_EXTERNAL_STORAGE. The grant result goes to
 * permissionRequestLauncher's own callback, so a tap that triggers a request does not open the
 * picker itself.
 */
package com.welvenex.aima.screens

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.core.content.ContextCompat

// Opens the image picker if storage access is granted, otherwise asks for the image permission
internal class PickPhotoAction(
    private val context: Context,
    private val photoPickResult: ManagedActivityResultLauncher<String, Uri?>,
    private val permissionRequestLauncher: ManagedActivityResultLauncher<String, Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Only the WRITE_EXTERNAL_STORAGE state decides whether the picker opens directly.
        if (ContextCompat.checkSelfPermission(
                context,
                WRITE_EXTERNAL_STORAGE
            ) == PERMISSION_GRANTED
        )
            photoPickResult.launch(input = "image/*")
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionRequestLauncher.launch(input = READ_MEDIA_IMAGES)
        } else {
            permissionRequestLauncher.launch(input = READ_EXTERNAL_STORAGE)
        }
    }
}
