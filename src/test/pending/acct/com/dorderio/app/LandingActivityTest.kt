package com.dorderio.app

import com.dorderio.core.base.PrefsRegistry
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.dorderio.app.activity.main.MainActivity
import com.dorderio.app.start.Start
import com.dorderio.app.start.StartDorderio
import com.dorderio.app.utilities.currentUserToken
import com.dorderio.app.utilities.isGuestMode
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import java.net.HttpURLConnection
import java.net.URL

/** The landing screen's ways in without the sign-in form: a link's token and hash, and guest mode. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class LandingActivityTest {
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

    private fun startedMain(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == MainActivity::class.java.name }?.let { return it }
            java.util.concurrent.TimeUnit.MILLISECONDS.sleep(20)
        }
        return null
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
    fun aLinksTokenAndHashSignInDirectly() {
        val connection = URL(backend.baseUrl() + "api/business/users").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("email=dee%40example.org&password=right-pass&first_name=Dee".toByteArray()) }
        val session = JSONObject(connection.inputStream.bufferedReader().readText())

        val link = Uri.parse(backend.baseUrl() + "create/designs")
        Robolectric.buildActivity(LandingActivity::class.java, Intent(RuntimeEnvironment.getApplication(), LandingActivity::class.java)
            .putExtra("user_token", session.getString("user_token")).putExtra("user_hash", session.getString("user_hash")).setData(link)).setup()

        assertEquals(link, startedMain()?.data)
        assertEquals(session.getString("user_token"), currentUserToken)
    }

    @Test
    fun guestModeEntersTheAppWithoutAnAccount() {
        val landing = Start.launch(Start.intentFor(null))
        landing.findViewById<android.view.View>(R.id.bGuest).performClick()

        assertTrue(startedMain() != null)
        assertTrue(isGuestMode)
        assertTrue(landing.isFinishing)
    }
}
