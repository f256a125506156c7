/*
 * Creates an empty cache file to receive the crop output, then builds a crop intent from the
 * source URI and that file's URI and hands it to the caller's result launcher.
 */
package com.welvenex.aima.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.core.net.toUri
import com.welvenex.aima.core.getUCropIntent
import java.io.File
import java.util.Date

suspend fun launchUCrop(
    context: Context, uri: Uri, startUCropResult: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // If creating the temp file throws, onSuccess is skipped and no crop is launched.
    context.runCatching { File.createTempFile(Date().time.toString(), ".webp", cacheDir) }
        .onSuccess { file ->
            val destinationUri = file.toUri()
            val uCrop = getUCropIntent(context, uri, destinationUri)
            startUCropResult.launch(uCrop)
        }
}
