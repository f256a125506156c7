// Stand-in for Cloud Firestore, which no registry serves: a working in-process document store, one
// per FirebaseApp. Documents are field maps kept in memory under their paths ("tunes/<id>",
// "tunes/<id>/prompts/<id>"); snapshot listeners get the current state first, then the state after
// every write, on the main thread. toObject maps the fields onto the class through Gson.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.StandInInstances
import com.google.gson.Gson

class FirebaseFirestore private constructor() {
    private val documents = LinkedHashMap<String, Map<String, Any?>>()
    private val registrations = mutableListOf<Registration>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun collection(path: String) = CollectionReference(this, path)

    @Synchronized
    internal fun snapshot(path: String) = DocumentSnapshot(path.substringAfterLast('/'), documents[path])

    /**
     * Documents come back in the order they were first written, not sorted by document ID as
     * Firestore returns a query without orderBy.
     */
    @Synchronized
    internal fun query(collectionPath: String) = QuerySnapshot(
        documents.filterKeys { it.substringBeforeLast('/') == collectionPath }
            .map { (path, data) -> DocumentSnapshot(path.substringAfterLast('/'), data) }
    )

    @Synchronized
    internal fun write(path: String, data: Map<String, Any?>, merge: Boolean) {
        // Merge here joins only top-level fields, so a nested map in the data replaces the stored
        // one whole, unlike Firestore, whose merge also merges nested maps field by field.
        documents[path] = if (merge) documents[path].orEmpty() + data else data.toMap()
        val collectionPath = path.substringBeforeLast('/')
        registrations.filter { it.path == path || it.path == collectionPath }.forEach { post(it) }
    }

    @Synchronized
    internal fun listen(path: String, deliver: () -> Unit): ListenerRegistration =
        Registration(path, deliver).also {
            registrations += it
            post(it)
        }

    private fun post(registration: Registration) = mainHandler.post {
        if (registration.isActive) registration.deliver()
    }

    private inner class Registration(val path: String, val deliver: () -> Unit) : ListenerRegistration {
        @Volatile
        var isActive = true

        override fun remove() {
            isActive = false
            synchronized(this@FirebaseFirestore) { registrations.remove(this) }
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseFirestore = StandInInstances.get(FirebaseFirestore::class.java) { FirebaseFirestore() }
    }
}

class CollectionReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    fun document(id: String) = DocumentReference(firestore, "$path/$id")

    fun get(): Task<QuerySnapshot> = Tasks.forResult(firestore.query(path))

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.listen(path) { listener.onEvent(firestore.query(path), null) }
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(path: String) = CollectionReference(firestore, "${this.path}/$path")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(firestore.snapshot(path))

    fun set(data: Map<String, Any?>): Task<Void?> = set(data, SetOptions(merge = false))

    fun set(data: Map<String, Any?>, options: SetOptions): Task<Void?> {
        firestore.write(path, data, options.merge)
        return Tasks.forResult(null)
    }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        firestore.listen(path) { listener.onEvent(firestore.snapshot(path), null) }
}

class SetOptions internal constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge() = SetOptions(merge = true)
    }
}

class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any?>?) {
    fun exists() = data != null

    fun <T> toObject(valueType: Class<T>): T? = data?.let { gson.fromJson(gson.toJsonTree(it), valueType) }

    private companion object {
        val gson = Gson()
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String) : Exception(message)
