/*
 * Photo upload state: not started, loading with a progress value, failed, or succeeded.
 */
package com.welvenex.aima.data

sealed class PhotoUploadProgress {
    object None : PhotoUploadProgress()
    data class Loading(val progress: Double) : PhotoUploadProgress()
    object Fail : PhotoUploadProgress()
    object Success : PhotoUploadProgress()
}
