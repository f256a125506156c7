/*
 * Tests the push messaging service, the push-token work, and opening a tune's collection from an
 * intent. Before each test a test WorkManager with a synchronous executor is installed, and the
 * service is built by Robolectric and called directly. A message carrying tuneId notifies on the
 * tune channel only when the notification setting is on. A new token is enqueued as work that
 * writes it to the user document once constraints are met. A tuneId extra on launch or on a new
 * intent opens that collection.
 */
package com.welvenex.aima

import android.app.NotificationManager
import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.welvenex.aima.network.AIMAFirebaseMessagingService
import com.welvenex.aima.network.UpdatePushTokenWork
import com.welvenex.aima.repositories.LocalRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : AppTest() {
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
    private val workManager get() = WorkManager.getInstance(context)

    @Before
    fun testWorkManager() {
        // Must run before any WorkManager.getInstance call, so work enqueued by the service runs
        // on the synchronous executor.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    private fun service() = Robolectric.buildService(AIMAFirebaseMessagingService::class.java).create().get()

    /**
     * True once no work is enqueued or running.
     */
    private fun allWorkFinished() = workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING)).get().isEmpty()

    @Test
    fun tuneDonePushNotifiesWhenTheSwitchIsOn() {
        runBlocking { koin<LocalRepository>().setNotification(true) }
        service().onMessageReceived(RemoteMessage.Builder("app").addData("tuneId", "order1").build())
        waitFor { notifications.isNotEmpty() }
        val notification = notifications.single()
        assertEquals(AIMAFirebaseMessagingService.TUNE_CHANNEL, notification.channelId)
        // Tapping the notification must open MainActivity with the same tuneId extra.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component?.className)
        assertEquals("order1", opens.getStringExtra("tuneId"))
    }

    @Test
    fun tuneDonePushIsSilentWhenTheSwitchIsOff() {
        // With the setting never switched on, the test waits for pending work to drain, so a late
        // notification would have appeared before the empty check.
        service().onMessageReceived(RemoteMessage.Builder("app").addData("tuneId", "order1").build())
        waitFor { allWorkFinished() }
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun newPushTokenIsSentToTheBackendOnceConnected() {
        // Signs in anonymously first, because the token is written to the document keyed by this
        // uid.
        val uid = FirebaseAuth.getInstance().signInAnonymously().result.user!!.uid
        service().onNewToken("token-1")
        // Exactly one work item must be enqueued, held back by constraints. The test driver marks
        // them met so it runs.
        val work = workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().single()
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(work.id)
        waitFor { workManager.getWorkInfoById(work.id).get()!!.state == WorkInfo.State.SUCCEEDED }
        assertEquals("token-1", FirebaseFirestore.getInstance().collection("users").document(uid).get().result.data!!["pushToken"])
    }

    @Test
    fun pushTokenWorkFailsWithoutAToken() = runBlocking {
        val worker = TestListenableWorkerBuilder<UpdatePushTokenWork>(context).build()
        // Built with no input data, the worker has no token and must return failure.
        assertEquals(ListenableWorker.Result.failure(), worker.doWork())
    }

    @Test
    fun launchWithATuneOpensItsCollection() {
        // Seeds tune order1 as COMPLETED with 12 prompts, plus a collection for it, before
        // launching with the tuneId extra.
        tune("order1", "COMPLETED", prompts = 12, ::web)
        collections("order1")
        launch(Intent(context, MainActivity::class.java).putExtra("tuneId", "order1"))
        awaitText(R.string.collection_tab_favourites)
    }

    @Test
    fun newIntentWithATuneOpensItsCollection() {
        tune("order1", "COMPLETED", prompts = 12, ::web)
        val scenario = launch()
        awaitText(R.string.description_title)
        scenario.onActivity {
            // Delivers tuneId through onNewIntent while the intro is shown. After recreate, back
            // must return to the intro, so the collection sat on top of it and the stack survived.
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, Intent().putExtra("tuneId", "order1"))
        }
        awaitText(R.string.collection_tab_favourites)
        scenario.recreate()
        back(scenario)
        awaitText(R.string.description_title)
    }
}
