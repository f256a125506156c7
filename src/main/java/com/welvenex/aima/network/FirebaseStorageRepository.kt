/*
 * Uploads local photos to Firebase Storage under a folder named by id, one path at a time. Each
 * path first suspends on a download-URL lookup. An existing object reports 100 at once. Otherwise
 * an upload starts whose listeners report progress and failure, and loadPhotos does not wait for
 * it.
 */
package com.welvenex.aima.network

import android.net.Uri
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FirebaseStorageRepository {

    private val storage = FirebaseStorage.getInstance()

    suspend fun loadPhotos(
        id: String,
        paths: List<String>,
        failureCallback: (path: String) -> Unit,
        progressCallback: (path: String, progress: Double) -> Unit
    ) {
        val storageRoot = storage.reference

        paths.forEach { path ->
            val fileName = path.substring(path.lastIndexOf("/") + 1)
            val ref = storageRoot.child("$id/$fileName")

            if (!isExist(ref)) {
                val file = Uri.fromFile(File(path))
                val uploadTask = ref.putFile(file)
                uploadTask.addOnProgressListener {
                    // For example, 512 of 2048 bytes sent gives 25.0.
                    progressCallback(path, (100.0 * it.bytesTransferred) / it.totalByteCount)
                }.addOnFailureListener {
                    failureCallback(path)
                }
            } else {
                progressCallback(path, 100.0)
            }

        }
    }

    private suspend fun isExist(ref: StorageReference): Boolean {
        return suspendCoroutine { continuation ->
            ref.downloadUrl
                    .addOnSuccessListener {
                        continuation.resume(true)
                    }
                    .addOnFailureListener {
                        // Any lookup failure, not only a missing object, counts as absent, so the
                        // file gets uploaded.
                        continuation.resume(false)
                    }
        }
    }

}
