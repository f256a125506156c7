/*
 * Each public method names one backend callable and passes its arguments as a map. The private
 * call helper invokes the function, suspends until the task completes and discards the returned
 * data, so callers only learn success or failure.
 */
package com.welvenex.aima.network

import com.google.firebase.functions.FirebaseFunctions
import kotlinx.coroutines.tasks.await

/**
 * Calls the backend's callable functions. Failures come back as Result.failure, never thrown.
 */
class FirebaseFunctionsManager {

    private val functions = FirebaseFunctions.getInstance()

    suspend fun setPushToken(token: String): Result<Unit> =
        call("setPushToken", mapOf("token" to token))

    /**
     * A null pushToken goes into the map as a null value; the key is not dropped.
     */
    suspend fun createTuneRequest(purchaseId: String, subject: String, pushToken: String?): Result<Unit> =
        call("createTuneRequest", mapOf("purchaseId" to purchaseId, "subject" to subject, "pushToken" to pushToken))

    /**
     * Passes null rather than an empty map, so this function receives no data.
     */
    suspend fun createTuneRequestTest(): Result<Unit> = call("createTuneRequestTest", null)

    suspend fun setPremium(isPremium: Boolean): Result<Unit> =
        call("setPremium", mapOf("isPremium" to isPremium))

    private suspend fun call(name: String, data: Map<String, Any?>?): Result<Unit> = runCatching {
        functions.getHttpsCallable(name).call(data).await()
        Unit
    }
}
