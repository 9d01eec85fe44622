package com.dorderio.app

import android.content.Intent
import com.dorderio.app.start.BackendTest
import com.dorderio.app.start.Start
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.isSignedIn
import com.dorderio.core.base.getPrefs
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Dynamic links, which Play Services hands to the launcher in its intent and the served Firebase client reads from
 * there. Any link's host names a fixed environment of the app's, never this machine's stand-in, so each link here
 * switches the app to its environment, as the app does for a link from another environment.
 */
class DynamicLinkTest : BackendTest() {
    private fun launchWithDynamicLink(link: String) = Start.launch(Start.intentFor(null).also {
        SafeParcelableSerializer.serializeToIntentExtra(DynamicLinkData(null, link, 0, 0L, null, null), it, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
    })

    private val environment get() = getPrefs().getString("prefsKeyEnvironmentOverride", null)

    @Test
    fun aSignedOutUsersInviteLinkSwitchesTheAppToTheLinksEnvironment() {
        val link = "https://studio.example/create/designs"
        val landing = launchWithDynamicLink(link)

        assertEquals("https://studio.example/", environment)
        assertEquals(link, landing.intent.dataString)
        val restart = waitForStarted(LandingActivity::class.java)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(landing.isFinishing)
    }

    @Test
    fun aSignedInUserIsLoggedOutByAnotherUsersLinkAndTheLandingScreenGetsItsCredentials() {
        register("sam")
        val other = register("ola", signIn = false)
        val link = "https://studio.example/create/designs?user_token=${other.getString("user_token")}&user_hash=${other.getString("user_hash")}"
        launchWithDynamicLink(link)

        val logOut = waitForStarted(RedirectActivity::class.java)
        assertEquals(RedirectTarget.LOG_OUT.ordinal, logOut.getIntExtra("index", -1))
        Robolectric.buildActivity(RedirectActivity::class.java, logOut).setup()

        val started = ArrayList<Intent>()
        waitFor {
            started += generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            started.any { it.hasExtra("user_token") }
        }
        val signIn = started.single { it.hasExtra("user_token") }
        assertEquals(LandingActivity::class.java.name, signIn.component?.className)
        assertEquals(other.getString("user_token"), signIn.getStringExtra("user_token"))
        assertEquals(other.getString("user_hash"), signIn.getStringExtra("user_hash"))
        assertEquals(link, signIn.dataString)
        assertFalse(isSignedIn)
        assertEquals("https://studio.example/", environment)
    }
}
