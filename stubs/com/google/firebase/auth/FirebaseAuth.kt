// Stand-in for Firebase Auth, which no registry serves: anonymous sign-in only, in process. The
// user's uid is generated once per FirebaseApp; signInAnonymously always succeeds with that user.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.StandInInstances
import java.util.UUID

class FirebaseUser(val uid: String)

class AuthResult(val user: FirebaseUser?)

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        private set

    @Synchronized
    fun signInAnonymously(): Task<AuthResult> {
        val user = currentUser ?: FirebaseUser(UUID.randomUUID().toString().replace("-", "")).also { currentUser = it }
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseAuth = StandInInstances.get(FirebaseAuth::class.java) { FirebaseAuth() }
    }
}
