/*
 * Keeps app state in a Preferences DataStore and downloads photos to local storage. The state
 * covers the premium and notification flags, the stage and subject names, the last order time and
 * purchase id, a set of collection payment ids and a set of photo file paths. Most getters read
 * one snapshot with first(), while getPhotosFlow and getLastOrderTime return flows that emit again
 * whenever the stored preferences change. Each write runs inside dataStore.edit, so the
 * read-then-write updates of the string sets happen in one transaction. Both download methods
 * share downloadPhoto and return the local path, or null on failure.
 */
package com.welvenex.aima.repositories

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.welvenex.aima.data.Stage
import com.welvenex.aima.data.Subject
import com.welvenex.aima.utils.MediaScanner
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class LocalRepository(
    private val context: Context,
    private val mediaScanner: MediaScanner,
    private val dataStore: DataStore<Preferences>
) {
    /**
     * Key names are the on-disk identifiers of the stored values, so renaming one makes earlier
     * saved values unreachable.
     */
    companion object {
        private const val PHOTO_EXTENSION = ".png"
        private const val TAG = "LocalRepository"
        private val STAGE_KEY = stringPreferencesKey("current_stage")
        private val LAST_ORDER_TIME_KEY = longPreferencesKey("last_order")
        private val LAST_PURCHASE_ID_KEY = stringPreferencesKey("purchase_id")
        private val SUBJECT_KEY = stringPreferencesKey("subject")
        private val COLLECTION_SET_KEY = stringSetPreferencesKey("collections")
        private val PHOTOS_SET_KEY = stringSetPreferencesKey("photos")
        private val NOTIFICATION_KEY = booleanPreferencesKey("notification")
        private val PREMIUM_STATUS_KEY = booleanPreferencesKey("is_premium")
    }

    suspend fun setPremiumStatus(isPremium: Boolean) {
        dataStore.edit { prefs ->
            prefs[PREMIUM_STATUS_KEY] = isPremium
        }
    }

    suspend fun getPremiumStatus(): Boolean {
        val prefs = dataStore.data.first()
        return prefs[PREMIUM_STATUS_KEY] ?: false
    }

    suspend fun setNotification(isOn: Boolean) {
        dataStore.edit {
            it[NOTIFICATION_KEY] = isOn
        }
    }

    suspend fun getNotificationStatus(): Boolean {
        val prefs = dataStore.data.first()
        return prefs[NOTIFICATION_KEY] ?: false
    }

    fun getPhotosFlow(): Flow<Set<String>> {
        return dataStore.data.map { prefs ->
            prefs[PHOTOS_SET_KEY] ?: emptySet()
        }
    }

    /**
     * The path set has no duplicates, so adding a path that is already stored leaves it unchanged.
     */
    suspend fun addPhoto(photoPath: String) {
        dataStore.edit {
            val photos = it[PHOTOS_SET_KEY]
            if (photos != null)
                it[PHOTOS_SET_KEY] = photos + photoPath
            else
                it[PHOTOS_SET_KEY] = setOf(photoPath)
        }
    }

    /**
     * The file is deleted even when its path was not in the set. When no set exists yet, an empty
     * set is stored.
     */
    suspend fun removePhoto(photoPath: String) {
        dataStore.edit {
            val photos = it[PHOTOS_SET_KEY]
            if (photos != null)
                it[PHOTOS_SET_KEY] = photos - photoPath
            else
                it[PHOTOS_SET_KEY] = emptySet()
        }

        try {
            File(photoPath).delete()
        }
        catch (ex: Exception) {
            // File.delete reports failure through its return value, so this catch only covers
            // exceptions it throws, such as a SecurityException.
            Log.d(TAG, "remove file: $photoPath exception: $ex")
        }
    }

    /**
     * A payment id that is already saved is skipped, so the set only grows with new ids.
     */
    suspend fun saveCollectionPaymentId(paymentId: String) {
        dataStore.edit { prefs ->
            val ids = prefs[COLLECTION_SET_KEY] ?: emptySet()
            if (!ids.contains(paymentId))
                prefs[COLLECTION_SET_KEY] = ids + paymentId
        }
    }

    /**
     * Clears the order, stage, subject, purchase and photo-path entries. Collection ids, premium
     * status and the notification flag are kept, and photo files already on disk are not deleted.
     */
    suspend fun removeLastPaymentIdAndStage () {
        dataStore.edit { prefs ->
            prefs.remove(LAST_ORDER_TIME_KEY)
            prefs.remove(STAGE_KEY)
            prefs.remove(SUBJECT_KEY)
            prefs.remove(LAST_PURCHASE_ID_KEY)
            prefs.remove(PHOTOS_SET_KEY)
        }
    }

    suspend fun getCollectionPaymentIds(): Set<String> {
        val prefs = dataStore.data.first()
        return prefs[COLLECTION_SET_KEY] ?: emptySet()
    }

    suspend fun saveSelectedSubject(subject: Subject) {
        dataStore.edit { prefs ->
            prefs[SUBJECT_KEY] = subject.name
        }
    }

    /**
     * Returns the stored enum name rather than a Subject, or null if none was saved.
     */
    suspend fun getSelectedSubject(): String? {
        val prefs = dataStore.data.first()
        return prefs[SUBJECT_KEY]
    }

    suspend fun downloadPhotoToCache(url: String): String? {
        return downloadPhoto(url, context.cacheDir)?.path
    }

    suspend fun saveLastOrderTime(time: Long) {
        dataStore.edit { prefs ->
            prefs[LAST_ORDER_TIME_KEY] = time
        }
    }

    suspend fun saveLastPurchaseId(lastPurchaseId: String) {
        dataStore.edit { prefs ->
            prefs[LAST_PURCHASE_ID_KEY] = lastPurchaseId
        }
    }

    suspend fun getLastPurchaseId(): String? {
        val prefs = dataStore.data.first()
        return prefs[LAST_PURCHASE_ID_KEY]
    }

    /**
     * Emits 0L while no order time is stored, including after removeLastPaymentIdAndStage clears
     * it.
     */
    suspend fun getLastOrderTime(): Flow<Long> {
        return dataStore.data.map { prefs ->
            prefs[LAST_ORDER_TIME_KEY] ?: 0L
        }
    }

    suspend fun downloadPhotoToExternalDir(url: String): String? {
        val photoDirectory = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )
        val photoFile = downloadPhoto(url, photoDirectory)
        if (photoFile != null) {
            // Only a successfully obtained file is passed to the media scanner. This also covers a
            // file that already existed and was reused.
            mediaScanner.setFile(photoFile)
        }
        return photoFile?.path
    }

    suspend fun saveUserStage(stage: Stage) {
        dataStore.edit { prefs ->
            prefs[STAGE_KEY] = stage.name
        }
    }

    suspend fun getUserStage(): String? {
        val prefs = dataStore.data.first()
        return prefs[STAGE_KEY]
    }

    // Reuses an already downloaded file; returns null if the download fails.
    private suspend fun downloadPhoto(url: String, directory: File): File? {
        return withContext(Dispatchers.IO) {
            // Any exception from parsing, connecting or writing becomes a null result through
            // getOrNull.
            runCatching {
                val parsed = Uri.parse(url)
                // The name comes from the last path segment plus ".png", so ".../img/cat" becomes
                // "cat.png" and ".../x.jpg" becomes "x.jpg.png". A URL with no path segment falls
                // back to the current time in milliseconds.
                val fileName = parsed.lastPathSegment ?: Date().time.toString()
                val photoFile = File(directory, fileName + PHOTO_EXTENSION)
                // Two URLs that end in the same segment map to the same file, so the second one
                // returns the first one's download.
                if (photoFile.exists()) {
                    photoFile
                } else {
                    photoFile.apply {
                        // A download cut short deletes its partial file, so a later call fetches
                        // it again instead of returning it as complete.
                        try {
                            URL(url).openStream().use { input ->
                                FileOutputStream(this).use { output ->
                                    input.copyTo(output)
                                }
                            }
                        } catch (e: Exception) {
                            delete()
                            throw e
                        }
                    }
                }
            }.getOrNull()
        }
    }
}
