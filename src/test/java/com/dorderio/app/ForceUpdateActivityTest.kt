/*
 * Sends the app through several update paths against the test backend and follows the screens they
 * start. Two cases serve an update config whose force_before value makes the running version one
 * that must update. One reaches the blocking update screen from an unknown link and one from the
 * normal start. The third needs no config: a redirect index one past the last known target opens
 * the please-update screen, whose positive button opens the store page. waitForStarted returns the
 * intent each next screen was started with, and the test builds that screen from it.
 */
package com.dorderio.app

import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.RedirectTarget
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start and a link the router doesn't know check for an update; a version that must update gets the blocking
 * update screen. A redirect to a target of a newer version asks to update.
 */
class ForceUpdateActivityTest : BackendTest() {
    @Test
    fun anUnknownLinkOnAnOutdatedVersionForcesTheUpdate() {
        backend.putFile("config/updates_android.json", "application/json", """{"dorderioWatt":{"force_before":9999}}""".toByteArray())
        // The store intent is read from the application's shadow rather than from the update
        // screen's.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(RedirectActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("covers://open/unknown_feature"))).setup()

        // The router is never driven further by hand; the update check it starts leads here on its
        // own.
        val started = waitForStarted(ForceUpdateActivity::class.java)
        val update = Robolectric.buildActivity(ForceUpdateActivity::class.java, started).setup().get()
        update.findViewById<android.view.View>(R.id.bUpdate).performClick()
        assertEquals(Intent.ACTION_VIEW, app.nextStartedActivity?.action)
    }

    @Test
    fun anOutdatedVersionIsBlockedFromItsStart() {
        backend.putFile("config/updates_android.json", "application/json", """{"dorderioWatt":{"force_before":9999}}""".toByteArray())
        register("fay")
        Robolectric.buildActivity(LandingActivity::class.java).setup()
        // The landing screen starts the main screen, which is then built from its intent, and the
        // update check runs from there.
        Robolectric.buildActivity(MainActivity::class.java, waitForStarted(MainActivity::class.java)).setup()

        waitForStarted(ForceUpdateActivity::class.java)
    }

    @Test
    fun aTargetOfANewerVersionAsksToUpdate() {
        val app = RuntimeEnvironment.getApplication()
        // values().size is one past the highest ordinal, so the index names a target that this
        // version has no entry for.
        Robolectric.buildActivity(RedirectActivity::class.java, Intent(app, RedirectActivity::class.java).putExtra("index", RedirectTarget.values().size)).setup()

        val please = Robolectric.buildActivity(PleaseUpdateActivity::class.java, waitForStarted(PleaseUpdateActivity::class.java)).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling lets the click's queued work start the store intent before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The store link is built from the running app's own package name.
        assertEquals("market://details?id=${app.packageName}", shadowOf(please).nextStartedActivity?.dataString)
    }
}
