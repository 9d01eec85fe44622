package com.dorderio.app

import com.dorderio.core.base.PrefsRegistry
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.dorderio.app.start.StartDorderio
import org.junit.AfterClass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** A link the router doesn't know checks for an update; a version that must update gets the blocking update screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class ForceUpdateActivityTest {
    companion object {
        private lateinit var backend: BackendServer

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendServer.start()
            System.setProperty(StartDorderio.BACKEND_PROPERTY, backend.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            backend.stop()
            System.clearProperty(StartDorderio.BACKEND_PROPERTY)
        }
    }

    /** Another test's application may have registered its preferences in this process: this one's are read. */
    @Before
    fun ownPreferences() {
        PrefsRegistry.PREFERENCES.clear()
        PrefsRegistry.getOrCreatePreferences(RuntimeEnvironment.getApplication())
    }

    /** The next test's application registers its own preferences. */
    @After
    fun forgetPreferences() = PrefsRegistry.PREFERENCES.clear()

    @Test
    fun anUnknownLinkOnAnOutdatedVersionForcesTheUpdate() {
        backend.putFile("config/updates_android.json", "application/json", """{"dorderioWatt":{"force_before":9999}}""".toByteArray())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(RedirectActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("covers://open/unknown_feature"))).setup()

        var started: Intent? = null
        var rounds = 0
        while (started == null && rounds++ < 500) {
            shadowOf(Looper.getMainLooper()).idle()
            started = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == ForceUpdateActivity::class.java.name }
            java.util.concurrent.TimeUnit.MILLISECONDS.sleep(20)
        }
        assertEquals(ForceUpdateActivity::class.java.name, started?.component?.className)
        val update = Robolectric.buildActivity(ForceUpdateActivity::class.java, started).setup().get()
        update.findViewById<android.view.View>(R.id.bUpdate).performClick()
        assertEquals(Intent.ACTION_VIEW, app.nextStartedActivity?.action)
    }
}
