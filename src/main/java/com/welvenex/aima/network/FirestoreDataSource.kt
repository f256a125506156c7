/*
 * Reads tune results and their prompt subcollections from Firestore, either once or as live
 * streams. Each public method builds a reference under the tunes collection and either suspends on
 * a single get or hands the reference to a private extension. That extension wraps
 * addSnapshotListener in a callbackFlow. The listener is registered when collection starts and
 * removed when it stops, and a listener error cancels the flow.
 */
package com.welvenex.aima.network

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.welvenex.aima.data.PromptModel
import com.welvenex.aima.data.ResultModelResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FirestoreDataSource {

    /**
     * Default Firestore instance, obtained when this data source is constructed.
     */
    private val firestore = FirebaseFirestore.getInstance()

    companion object {
        private const val TUNE_COLLECTION = "tunes"
        private const val PROMTS_COLLECTIONS = "prompts"
    }

    /**
     * Emits the tune document mapped to ResultModelResponse on every change, and null while the
     * document does not exist.
     */
    fun getResult(id: String): Flow<ResultModelResponse?> {
        val modelRef = firestore.collection(TUNE_COLLECTION)
            .document(id)
        return modelRef.getSnapshotFlow()
    }

    // Function to get all tune prompts by tuneId
    suspend fun getPromts(id: String) = suspendCoroutine { cont ->
        firestore
            .collection(TUNE_COLLECTION)
            .document(id)
            .collection(PROMTS_COLLECTIONS)
            .get()
            .addOnSuccessListener { result ->
                val promptList = result.documents.mapNotNull {
                    // Documents that map to null are dropped; unlike the flow version, the
                    // document id is not copied into the model.
                    it.toObject(PromptModel::class.java)
                }
                // Success and failure both resume with a Result rather than throwing, so callers
                // must inspect it.
                cont.resume(
                    Result.success(promptList)
                )
            }
            .addOnFailureListener { exception ->
                cont.resume(Result.failure(exception))
            }
    }

    fun getPromptsFlow(id: String): Flow<List<PromptModel>> {
        val modelRef = firestore.collection(TUNE_COLLECTION).document(id)
            .collection(PROMTS_COLLECTIONS)
        return modelRef.getPromptsCollectionSnapshotFlow()
    }

    private fun CollectionReference.getPromptsCollectionSnapshotFlow(): Flow<List<PromptModel>> =
        callbackFlow {
            val snapshotListener = this@getPromptsCollectionSnapshotFlow.addSnapshotListener { snapshot, e ->
                if (e != null) {
                    // Ends the flow by cancellation carrying only the error message, so collectors
                    // do not receive the original exception type.
                    cancel(CancellationException(e.message))
                    return@addSnapshotListener
                }
                if (snapshot != null) {
                    val response = snapshot.documents.mapNotNull { document ->
                        document.toObject(PromptModel::class.java)?.copy(id = document.id)
                    }
                    // trySend never blocks the listener callback; if the flow's buffer is full,
                    // this snapshot is not delivered.
                    trySend(response)
                }
            }
            // Keeps the producer open until collection ends, then detaches the listener so no
            // further updates arrive.
            awaitClose { snapshotListener.remove() }
        }


    private fun DocumentReference.getSnapshotFlow(): Flow<ResultModelResponse?> = callbackFlow {
        val snapshotListener = this@getSnapshotFlow.addSnapshotListener { snapshot, e ->
            if (e != null) {
                cancel(CancellationException(e.message))
                return@addSnapshotListener
            }
            if (snapshot != null) {
                val response = snapshot.toObject(ResultModelResponse::class.java)
                trySend(response)
            }
        }
        awaitClose { snapshotListener.remove() }
    }
}
