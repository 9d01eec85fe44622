package com.dorderio.app.network

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.dorderio.app.Dorderio
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.firebaseToken
import com.dorderio.app.utilities.sendEventSuspending
import kotlinx.coroutines.launch
import org.junit.Assert.assertNull
import com.dorderio.app.activity.AppReopenActivity
import com.dorderio.app.activity.NotificationRedirectActivity
import com.dorderio.app.utilities.TemplateAutomation
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The service starts with its notification channels made; a received push is shown as a notification; tapping it reopens the app at its notifications. An event asks Firebase messaging for the push token. */
class FirebaseMessagingServiceTest : BackendTest() {
    @Test
    fun pushIsShownAndItsTapReopensTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        val bundle = Bundle().apply {
            putString("google.message_id", "m-1")
            putString("title", "Your PDF is ready")
            putString("body", "Tap to edit it")
            putString("company_id", "0")
        }

        // The automation requests that an earlier test class left cached are read again from this app's preferences.
        runBlocking { TemplateAutomation.refreshPendingRequests() }
        service.onMessageReceived(RemoteMessage(bundle))

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        waitFor { shadowOf(manager).allNotifications.isNotEmpty() }
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Your PDF is ready", notification.extras.getString(Notification.EXTRA_TITLE))
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(NotificationRedirectActivity::class.java.name, tap.component!!.className)
        assertEquals("0", JSONObject(tap.getStringExtra(NotificationRedirectActivity.DATA)!!).getString("company_id"))

        val redirect = Robolectric.buildActivity(NotificationRedirectActivity::class.java, tap).setup().get()
        assertEquals(AppReopenActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(redirect.isFinishing)
    }

    @Test
    fun theServicesStartMakesItsChannels() {
        Robolectric.buildService(FirebaseMessagingService::class.java).create()

        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // The app's start-up makes "4.error" as well (NotificationService.initNotifications): the test waits for the service's own channels too.
        waitFor { manager.notificationChannels.map { it.id }.containsAll(listOf("default_notification_channel_id", "fcm_fallback_notification_channel", "4.error")) }
    }

    @Test
    fun anAnalyticsEventAsksForThePushTokenWithoutThrowing() {
        register("events")
        var sent: Result<Unit>? = null
        Dorderio.appScope.launch { sent = runCatching { sendEventSuspending("Opened settings") } }

        // Without Play services no token comes: the event waits for one.
        waitFor { sent != null }
        assertTrue(sent.toString(), sent!!.isSuccess)
        assertNull(firebaseToken)
    }
}
