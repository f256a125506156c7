/*
 * Builds and enqueues one-time WorkManager requests. One uploads a push token once the device is
 * online. The other posts a completion notification for a tune ID and has no constraints.
 */
package com.welvenex.aima.utils

import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.welvenex.aima.network.UpdatePushTokenWork
import com.welvenex.aima.work.CreateDoneNotificationWork

class WorkManagerUtil(private val context: Context) {

    fun setUpdatePushTokenWork(token: String) {
        // Requiring CONNECTED keeps the token upload queued until a network is available, rather
        // than letting it run offline.
        val workConstraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val inputData = Data.Builder()
            .putString(UpdatePushTokenWork.TOKE_ID, token)
            .build()
        val workRequest = OneTimeWorkRequest.Builder(UpdatePushTokenWork::class.java)
            .setConstraints(workConstraints)
            .setInputData(inputData)
            .build()
        WorkManager.getInstance(context).enqueue(workRequest)
    }

    fun setDoneNotification(tuneId: String) {
        val inputData = Data.Builder()
            .putString(CreateDoneNotificationWork.TUNE_ID_KEY, tuneId)
            .build()
        // With no constraints set, the notification work may run as soon as WorkManager schedules
        // it.
        val workRequest = OneTimeWorkRequest.Builder(CreateDoneNotificationWork::class.java)
            .setInputData(inputData)
            .build()
        WorkManager.getInstance(context).enqueue(workRequest)
    }
}
