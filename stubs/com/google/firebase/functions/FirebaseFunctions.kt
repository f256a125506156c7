// Stand-in for Firebase callable Functions (not served by any registry) together with the app's
// backend behind them, in process. The callables record the caller's push token and premium flag
// in users/<uid> and create a tune as tunes/<purchaseId> (status PROCESSING, date now) in the
// Firestore stand-in. The image generation server that later completes a tune is not rebuilt: tests
// play it by writing the tune's status and its prompts.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.StandInInstances
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.util.UUID

class FirebaseFunctions private constructor() {

    fun getHttpsCallable(name: String) = HttpsCallableReference(name)

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseFunctions = StandInInstances.get(FirebaseFunctions::class.java) { FirebaseFunctions() }
    }
}

class HttpsCallableReference internal constructor(private val name: String) {
    fun call(data: Any?): Task<HttpsCallableResult> {
        val uid = FirebaseAuth.getInstance().currentUser?.uid
            ?: return Tasks.forException(FirebaseFunctionsException("UNAUTHENTICATED: $name needs a signed-in user"))
        val params = data as? Map<*, *> ?: emptyMap<String, Any?>()
        val firestore = FirebaseFirestore.getInstance()
        val user = firestore.collection("users").document(uid)
        when (name) {
            "setPushToken" -> user.set(mapOf("pushToken" to params["token"]), SetOptions.merge())
            "setPremium" -> user.set(mapOf("isPremium" to params["isPremium"]), SetOptions.merge())
            "createTuneRequest", "createTuneRequestTest" -> {
                val purchaseId = params["purchaseId"] as? String ?: "test_$uid"
                firestore.collection("tunes").document(purchaseId).set(
                    mapOf(
                        "userId" to uid,
                        "tuneId" to UUID.randomUUID().toString(),
                        "paymentId" to purchaseId,
                        "subject" to (params["subject"] ?: "PERSON"),
                        "pushToken" to params["pushToken"],
                        "status" to "PROCESSING",
                        "date" to Timestamp.now(),
                    )
                )
            }
            else -> return Tasks.forException(FirebaseFunctionsException("NOT_FOUND: no callable $name"))
        }
        return Tasks.forResult(HttpsCallableResult(null))
    }
}

class HttpsCallableResult internal constructor(val data: Any?)

class FirebaseFunctionsException(message: String) : Exception(message)
