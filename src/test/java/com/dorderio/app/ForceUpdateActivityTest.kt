package com.dorderio.app

import com.dorderio.app.start.BackendTest
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A link the router doesn't know checks for an update; a version that must update gets the blocking update screen. */
class ForceUpdateActivityTest : BackendTest() {
    @Test
    fun anUnknownLinkOnAnOutdatedVersionForcesTheUpdate() {
        backend.putFile("config/updates_android.json", "application/json", """{"dorderioWatt":{"force_before":9999}}""".toByteArray())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(RedirectActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("covers://open/unknown_feature"))).setup()

        val started = waitForStarted(ForceUpdateActivity::class.java)
        val update = Robolectric.buildActivity(ForceUpdateActivity::class.java, started).setup().get()
        update.findViewById<android.view.View>(R.id.bUpdate).performClick()
        assertEquals(Intent.ACTION_VIEW, app.nextStartedActivity?.action)
    }
}
