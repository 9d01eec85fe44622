package com.dorderio.app.activity.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.dorderio.app.start.StartDorderio
import com.dorderio.app.utilities.currentUserToken
import com.dorderio.wattpadcovers.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Register, sign in and a refused password, each through the app's own screens against the
 * backend stand-in, which the environment-override setting points the app at.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class SignInTest {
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

    /** Runs the main looper until [done] holds; the app's calls finish on background threads. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    /** The status of posting this form straight to the stand-in. */
    private fun post(path: String, form: String): Int {
        val connection = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(form.toByteArray()) }
        return connection.responseCode
    }

    private fun loginStatus(email: String, password: String) =
        post("api/business/users/login", "email=${URLEncoder.encode(email, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}")

    @Test
    fun registerCreatesTheAccount() {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etName).setText("Ann Lee")
        activity.findViewById<EditText>(R.id.etEmail).setText("ann@example.org")
        activity.findViewById<EditText>(R.id.etPassword).setText("secret-pass")
        activity.findViewById<EditText>(R.id.etLanguage).tag = "en"
        activity.findViewById<EditText>(R.id.etCountry).tag = "US"
        activity.findViewById<View>(R.id.bRegister).performClick()

        waitFor { loginStatus("ann@example.org", "secret-pass") == 200 }
    }

    @Test
    fun signInLandsOnMainAndAWrongPasswordIsRefused() {
        assertEquals(200, post("api/business/users", "email=bo%40example.org&password=right-pass&first_name=Bo"))

        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("item", "bo@example.org")).setup().get()
        val password = login.findViewById<EditText>(R.id.etPassword)
        password.setText("wrong-pass")
        login.findViewById<View>(R.id.bLogin).performClick()
        waitFor { password.error != null }
        assertEquals(login.getString(R.string.incorrect_password), password.error.toString())
        assertEquals("", currentUserToken)

        password.setText("right-pass")
        login.findViewById<View>(R.id.bLogin).performClick()
        waitFor { shadowOf(login).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertTrue(currentUserToken.isNotEmpty())
        assertTrue(login.isFinishing)
    }
}
