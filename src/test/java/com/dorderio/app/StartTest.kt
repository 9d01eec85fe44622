/*
 * Checks that a launch with no data, against a stub backend, lands on the landing screen showing
 * its sign-in, create-account and guest choices. The companion starts the backend once for the
 * class and publishes its url as a system property before the test runs. Afterwards it stops the
 * backend and clears the property, so no later class reads a stale address.
 */
package com.dorderio.app

import com.dorderio.app.start.Start
import com.dorderio.app.start.StartDorderio
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class StartTest {
    companion object {
        private var backend: BackendServer? = null

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendServer.start().also { System.setProperty(StartDorderio.BACKEND_PROPERTY, it.baseUrl()) }
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            backend?.stop()
            System.clearProperty(StartDorderio.BACKEND_PROPERTY)
        }
    }

    @Test
    fun launcherShowsLandingWithItsChoices() {
        val activity = Start.launch(Start.intentFor(null))

        assertEquals(LandingActivity::class.java, activity.javaClass)
        val texts = Start.visibleTexts(activity)
        for (choice in listOf(R.string.sign_in, R.string.create_account, R.string.continue_as_guest))
            // The message lists every visible text, so a failure shows what the screen held
            // instead of the missing choice.
            assertTrue("$texts lacks ${activity.getString(choice)}", activity.getString(choice) in texts)
        assertEquals(backend!!.baseUrl(), AppConfig.baseUrl)
    }
}
