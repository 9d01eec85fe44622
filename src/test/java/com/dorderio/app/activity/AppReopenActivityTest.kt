package com.dorderio.app.activity

import android.content.Intent
import com.dorderio.app.start.BackendTest
import com.dorderio.app.activity.main.NotificationsActivity
import com.dorderio.app.activity.main.mainScreenAfterSignIn
import com.dorderio.app.start.Start
import com.dorderio.wattpadcovers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Reopening the app from a notification: a signed-in user is taken to the notifications screen, a signed-out one after the sign-in. */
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

    /** A push tapped while signed out, over the launcher's screen: the toast tells of the sign-in, and the inbox opens only after it. */
    @Test
    fun aPushTappedSignedOutOpensTheInboxAfterTheSignIn() {
        online()
        register("pus", signIn = false)
        val app = RuntimeEnvironment.getApplication()
        Start.launch(Start.intentFor(null))
        Robolectric.buildActivity(NotificationRedirectActivity::class.java, Intent().putExtra(NotificationRedirectActivity.DATA, "{\"company_id\":0}")).setup()
        val reopen = Robolectric.buildActivity(AppReopenActivity::class.java, waitForStarted(AppReopenActivity::class.java)).setup().get()

        assertEquals(app.getString(R.string.you_will_be_taken_to_the_right_screen_after_you_sign_in), ShadowToast.getTextOfLatestToast())
        assertTrue(reopen.isFinishing)
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == NotificationsActivity::class.java.name })
        mainScreenAfterSignIn("pus")
        waitForStarted(NotificationsActivity::class.java)
    }
}
