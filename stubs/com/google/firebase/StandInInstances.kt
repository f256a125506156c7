// Shared by the Firebase stand-ins in stubs/ (Auth, Firestore, Storage, Functions): one instance of
// each per FirebaseApp, so a FirebaseApp initialized anew starts with empty stores.
package com.google.firebase

internal object StandInInstances {
    private var app: FirebaseApp? = null
    private val instances = mutableMapOf<Class<*>, Any>()

    @Synchronized
    fun <T : Any> get(type: Class<T>, create: (FirebaseApp) -> T): T {
        val current = FirebaseApp.getInstance()
        if (current !== app) {
            app = current
            instances.clear()
        }
        return type.cast(instances.getOrPut(type) { create(current) })
    }
}
