// Stand-in for Firebase Storage, which no registry serves: a working in-process object store, one
// per FirebaseApp. putFile reads the file's bytes in chunks on the main thread, reports the progress
// of each chunk (the last report has bytesTransferred equal to totalByteCount) and then stores them,
// or reports a file it cannot read to the failure listeners as a StorageException; downloadUrl
// succeeds for a stored path and fails for any other; getBytes reads a stored object.
package com.google.firebase.storage

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.StandInInstances
import java.io.File
import java.io.IOException

class FirebaseStorage private constructor(private val bucket: String) {
    private val objects = mutableMapOf<String, ByteArray>()

    val reference: StorageReference get() = StorageReference(this, "")

    @Synchronized
    internal fun read(path: String): ByteArray? = objects[path]

    @Synchronized
    internal fun store(path: String, bytes: ByteArray) {
        objects[path] = bytes
    }

    internal fun url(path: String): Uri = Uri.parse("gs://$bucket/$path")

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseStorage = StandInInstances.get(FirebaseStorage::class.java) { app ->
            FirebaseStorage(app.options.storageBucket.orEmpty())
        }
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, val path: String) {
    fun child(pathString: String) =
        StorageReference(storage, listOf(path, pathString.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    val downloadUrl: Task<Uri>
        get() = if (storage.read(path) != null) Tasks.forResult(storage.url(path))
        else Tasks.forException(StorageException("Object does not exist at location $path"))

    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> = storage.read(path)?.takeIf { it.size <= maxDownloadSizeBytes }
        ?.let { Tasks.forResult(it) } ?: Tasks.forException(StorageException("No object of at most $maxDownloadSizeBytes bytes at $path"))

    fun putFile(uri: Uri): UploadTask = UploadTask { reportProgress ->
        val bytes = File(requireNotNull(uri.path)).readBytes()
        var transferred = 0L
        do {
            transferred = minOf(transferred + CHUNK_SIZE, bytes.size.toLong())
            reportProgress(UploadTask.TaskSnapshot(transferred, bytes.size.toLong()))
        } while (transferred < bytes.size)
        storage.store(path, bytes)
    }

    private companion object {
        const val CHUNK_SIZE = 64 * 1024L
    }
}

class UploadTask internal constructor(upload: (report: (TaskSnapshot) -> Unit) -> Unit) {
    private val progressListeners = mutableListOf<OnProgressListener<TaskSnapshot>>()
    private val failureListeners = mutableListOf<OnFailureListener>()

    init {
        Handler(Looper.getMainLooper()).post {
            try {
                upload { snapshot -> progressListeners.forEach { it.onProgress(snapshot) } }
            } catch (e: IOException) {
                failureListeners.forEach { it.onFailure(StorageException("Upload failed: ${e.message}")) }
            }
        }
    }

    fun addOnProgressListener(listener: OnProgressListener<TaskSnapshot>) = apply { progressListeners += listener }

    fun addOnFailureListener(listener: OnFailureListener) = apply { failureListeners += listener }

    class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long)
}

fun interface OnProgressListener<T> {
    fun onProgress(snapshot: T)
}

class StorageException(message: String) : Exception(message)
