/*
 * Runs as a background worker that posts a high-priority notification saying a tune has finished,
 * but only when the user has notifications enabled. Tapping the notification opens MainActivity
 * with the tune ID read from the work input.
 */
package com.welvenex.aima.work

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.welvenex.aima.MainActivity
import com.welvenex.aima.R
import com.welvenex.aima.network.AIMAFirebaseMessagingService
import com.welvenex.aima.repositories.LocalRepository

import org.koin.java.KoinJavaComponent.inject

class CreateDoneNotificationWork (
    private val context: Context,
    private val params: WorkerParameters)
    : CoroutineWorker(context, params) {

    private val localRepository by inject<LocalRepository>(LocalRepository::class.java)

    companion object {
        const val TUNE_ID_KEY = "tune_id"
    }

    override suspend fun doWork(): Result {
        // When notifications are turned off, the work still reports success, so it is not retried.
        if (localRepository.getNotificationStatus()) {
            // A missing tune ID is the only case that yields a failure result.
            val tuneId = params.inputData.getString(TUNE_ID_KEY) ?: return Result.failure()
            val intent = Intent(context, MainActivity::class.java)

            intent.putExtra(AIMAFirebaseMessagingService.TUNE_ID, tuneId)
            // REORDER_TO_FRONT brings an existing MainActivity to the top instead of starting
            // another one.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT

            // Request code 0 plus FLAG_UPDATE_CURRENT means each new notification overwrites the
            // pending intent's extras with the latest tune ID.
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val builder = NotificationCompat.Builder(context, AIMAFirebaseMessagingService.TUNE_CHANNEL)
                .setSmallIcon(R.drawable.ic_face)
                .setContentTitle(context.getString(R.string.tune_completed_message_title))
                .setContentText(context.getString(R.string.tune_completed_message_body))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setSound(uri)
            val notificationManager = NotificationManagerCompat.from(context)
            // The fixed ID 0 makes a newer completion notification replace an earlier one that is
            // still showing.
            notificationManager.notify(0, builder.build())
        }

        return Result.success()
    }
}
