package com.dorderio.app.activity.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.dorderio.wattpadcovers.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Register, sign in and a refused password, each through the app's own screens against the
 * backend stand-in, which the environment-override setting points the app at.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start()
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putString("prefsKeyEnvironmentOverride", backend.baseUrl()).commit()
    }

    @After
    fun stopBackend() = backend.stop()

    /** Runs the main looper until [done] holds; the app's calls finish on background threads. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    /** The status of signing in with these credentials straight at the stand-in. */
    private fun loginStatus(email: String, password: String): Int {
        val connection = URL(backend.baseUrl() + "api/business/users/login").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use {
            it.write("email=${URLEncoder.encode(email, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}".toByteArray())
        }
        return connection.responseCode
    }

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
    fun signInOpensTheMainNavigationAndAWrongPasswordIsRefused() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<EditText>(R.id.etName).setText("Bo")
        register.findViewById<EditText>(R.id.etEmail).setText("bo@example.org")
        register.findViewById<EditText>(R.id.etPassword).setText("right-pass")
        register.findViewById<EditText>(R.id.etLanguage).tag = "en"
        register.findViewById<EditText>(R.id.etCountry).tag = "US"
        register.findViewById<View>(R.id.bRegister).performClick()
        waitFor { loginStatus("bo@example.org", "right-pass") == 200 }

        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("item", "bo@example.org")).setup().get()
        login.findViewById<EditText>(R.id.etPassword).setText("wrong-pass")
        login.findViewById<View>(R.id.bLogin).performClick()
        waitFor { login.findViewById<EditText>(R.id.etPassword).error != null }
        assertEquals(login.getString(R.string.incorrect_password), login.findViewById<EditText>(R.id.etPassword).error.toString())

        login.findViewById<EditText>(R.id.etPassword).setText("right-pass")
        login.findViewById<View>(R.id.bLogin).performClick()
        waitFor { shadowOf(login).nextStartedActivity?.component?.className == MainActivity::class.java.name }
    }
}
