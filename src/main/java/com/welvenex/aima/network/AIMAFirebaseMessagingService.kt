/*
 * Receives Firebase Cloud Messaging callbacks and passes their work to WorkManagerUtil: a new push
 * token goes to setUpdatePushTokenWork, and a data message carrying a tuneId goes to
 * setDoneNotification.
 */
package com.welvenex.aima.network

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.welvenex.aima.utils.WorkManagerUtil
import org.koin.android.ext.android.inject

class AIMAFirebaseMessagingService: FirebaseMessagingService() {

    /**
     * Koin resolves this lazily on first use, so Koin must be started before a callback arrives.
     */
    private val workUtil: WorkManagerUtil by inject()

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        workUtil.setUpdatePushTokenWork(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Messages without a tuneId key yield null here, so let skips them.
        message.data.getOrDefault(TUNE_ID, null)?.let { handleTuneCreatedMessage(it) }
    }

    private fun handleTuneCreatedMessage(tuneId: String) {
        workUtil.setDoneNotification(tuneId)
    }

    companion object {
        const val TUNE_CHANNEL = "TUNE"
        const val TUNE_ID = "tuneId"
    }
}
