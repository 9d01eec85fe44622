package com.dorderio.app

import com.dorderio.app.start.BackendTest
import android.content.Intent
import android.net.Uri
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.start.Start
import com.dorderio.app.utilities.currentUserToken
import com.dorderio.app.utilities.isGuestMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The landing screen's ways in without the sign-in form: a link's token and hash, and guest mode. */
class LandingActivityTest : BackendTest() {
    @Test
    fun aLinksTokenAndHashSignInDirectly() {
        val session = register("dee", signIn = false)

        val link = Uri.parse(backend.baseUrl() + "create/designs")
        Robolectric.buildActivity(LandingActivity::class.java, Intent(RuntimeEnvironment.getApplication(), LandingActivity::class.java)
            .putExtra("user_token", session.getString("user_token")).putExtra("user_hash", session.getString("user_hash")).setData(link)).setup()

        assertEquals(link, waitForStarted(MainActivity::class.java).data)
        assertEquals(session.getString("user_token"), currentUserToken)
    }

    @Test
    fun guestModeEntersTheAppWithoutAnAccount() {
        val landing = Start.launch(Start.intentFor(null))
        landing.findViewById<android.view.View>(R.id.bGuest).performClick()

        waitForStarted(MainActivity::class.java)
        assertTrue(isGuestMode)
        assertTrue(landing.isFinishing)
    }
}
