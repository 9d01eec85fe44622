package com.dorderio.app.activity

import android.content.Intent
import com.dorderio.app.start.BackendTest
import com.dorderio.app.activity.main.NotificationsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Reopening the app from a notification: a signed-in user is taken to the notifications screen. */
class AppReopenActivityTest : BackendTest() {
    @Test
    fun reopenFromNotificationOpensTheInbox() {
        register("reo")
        val intent = Intent(RuntimeEnvironment.getApplication(), AppReopenActivity::class.java)
            .putExtra(AppReopenActivity.openNotificationsScreenExtra, true)
        val activity = Robolectric.buildActivity(AppReopenActivity::class.java, intent).setup().get()

        waitFor { activity.isFinishing }
        assertEquals(NotificationsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
