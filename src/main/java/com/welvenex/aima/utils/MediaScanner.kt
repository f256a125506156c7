/*
 * Asks the system media scanner to index one file. setFile stores the file and connects, the
 * connection callback scans it, and completion disconnects.
 */
package com.welvenex.aima.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri

import java.io.File

class MediaScanner(context: Context): MediaScannerConnection.MediaScannerConnectionClient {

    private val scanner by lazy { MediaScannerConnection(context, this) }
    private var file: File? = null

    fun setFile(file: File) {
        this.file = file
        scanner.connect()
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        // Disconnecting after the single scan means every setFile call opens a new connection.
        scanner.disconnect()
    }

    override fun onMediaScannerConnected() {
        file?.let {
            scanner.scanFile(it.absolutePath, null)
        }
    }
}
