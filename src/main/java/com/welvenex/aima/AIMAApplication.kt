/*
 * Boots the app process. The Koin module declares one shared instance each of the media scanner,
 * the preferences DataStore, the local repository, the three Firebase data sources, the Room
 * database and the WorkManager helper. onCreate initializes Firebase, Adapty and Mavericks, then
 * starts Koin with that module. On Android O and later it also registers a high-importance
 * notification channel under the messaging service's TUNE_CHANNEL id. The application supplies
 * WorkManager's configuration itself, and onTerminate stops Koin and deletes the Firebase app.
 */
package com.welvenex.aima

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import androidx.work.Configuration
import com.adapty.Adapty
import com.airbnb.mvrx.Mavericks
import com.google.firebase.FirebaseApp
import com.welvenex.aima.database.AppDatabase
import com.welvenex.aima.network.AIMAFirebaseMessagingService
import com.welvenex.aima.network.FirebaseFunctionsManager
import com.welvenex.aima.network.FirebaseStorageRepository
import com.welvenex.aima.network.FirestoreDataSource
import com.welvenex.aima.repositories.LocalRepository
import com.welvenex.aima.utils.MediaScanner
import com.welvenex.aima.utils.WorkManagerUtil
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

val appModule = module {
    single { MediaScanner(androidContext()) }
    // DataStore allows only one active instance per file in a process, so the store must stay a
    // single.
    single { PreferenceDataStoreFactory.create { androidContext().preferencesDataStoreFile("aima_preferences") } }
    // Koin resolves both get() arguments by parameter type from the singles in this module.
    single { LocalRepository(androidContext(), get(), get()) }
    single { FirestoreDataSource() }
    single { FirebaseStorageRepository() }
    single { FirebaseFunctionsManager() }
    single { Room.databaseBuilder(androidContext(), AppDatabase::class.java, "aima_database").build() }
    single { WorkManagerUtil(androidContext()) }
}

class AIMAApplication : Application(), Configuration.Provider {

    /**
     * The getter builds a default configuration each time it is read.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Firebase gets its default app before Koin starts, so a single that touches Firebase when
        // first resolved finds one.
        FirebaseApp.initializeApp(this)
        Adapty.activate(this)
        Mavericks.initialize(this)
        startKoin {
            androidContext(this@AIMAApplication)
            modules(appModule)
        }
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // adds no second one, so running this on every launch is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(
                    AIMAFirebaseMessagingService.TUNE_CHANNEL,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
    }

    /**
     * Only emulated processes (Robolectric) terminate, and they create the application anew
     * afterwards: the next one starts Koin and Firebase again.
     */
    override fun onTerminate() {
        stopKoin()
        FirebaseApp.getInstance().delete()
        super.onTerminate()
    }
}
