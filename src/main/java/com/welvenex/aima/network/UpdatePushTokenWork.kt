/*
 * Background WorkManager job that reads a push token from its input data and passes it to the
 * Koin-injected FirebaseFunctionsManager; the work succeeds only when setPushToken reports
 * success.
 */
package com.welvenex.aima.network

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import org.koin.java.KoinJavaComponent

class UpdatePushTokenWork(
    context: Context,
    private val param: WorkerParameters
) : CoroutineWorker(context, param) {

    private val firebaseFunctionsManager: FirebaseFunctionsManager by KoinJavaComponent.inject(FirebaseFunctionsManager::class.java)

    override suspend fun doWork(): Result {
        // A missing token value fails the work at once, without calling the manager.
        val token = param.inputData.getString(TOKE_ID) ?: return Result.failure()
        val result = firebaseFunctionsManager.setPushToken(token)
        return if (result.isSuccess) Result.success()
        else Result.failure()

    }

    companion object {
        const val TOKE_ID = "token"
    }
}
