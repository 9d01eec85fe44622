package com.dorderio.app.activity.main

import com.dorderio.core.base.PrefsRegistry
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorderio.app.start.StartDorderio
import com.dorderio.app.utilities.currentUserToken
import com.dorderio.wattpadcovers.R
import com.facebook.AccessToken
import com.google.android.material.textfield.TextInputLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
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
        var rounds = 0
        var ok = done()
        while (!ok && rounds++ < 500) {
            shadowOf(Looper.getMainLooper()).idle()
            java.util.concurrent.TimeUnit.MILLISECONDS.sleep(20)
            ok = done()
        }
        assertTrue("timed out", ok)
    }

    /** Whether [activity] has started MainActivity by now. */
    private fun startedMain(activity: android.app.Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.any { it.component?.className == MainActivity::class.java.name }

    /** The device is online, as the sign-in forms check before they send; another test's application may have registered its preferences in this process: this one's are read. */
    @Before
    fun online() {
        PrefsRegistry.PREFERENCES.clear()
        PrefsRegistry.getOrCreatePreferences(RuntimeEnvironment.getApplication())
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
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

    /** The next test's application registers its own preferences. */
    @After
    fun forgetPreferences() = PrefsRegistry.PREFERENCES.clear()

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
        val passwordLayout = login.findViewById<TextInputLayout>(R.id.tilPassword)
        waitFor { passwordLayout.error != null }
        assertEquals(login.getString(R.string.incorrect_password), passwordLayout.error.toString())
        assertEquals("", currentUserToken)

        password.setText("right-pass")
        login.findViewById<View>(R.id.bLogin).performClick()
        waitFor { startedMain(login) }
        assertTrue(currentUserToken.isNotEmpty())
        assertTrue(login.isFinishing)
    }

    @Test
    fun aFacebookAccountIsMadeAndLandsOnMain() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // What the Facebook SDK's login hands back; the SDK itself can't run here.
        register.onFacebookLogin(AccessToken("fb-token", "fb-app", "fb-user", null, null, null, null, null, null, null), "fay@example.org", "Fay", "Lo", false)

        waitFor { startedMain(register) }
        assertEquals(200, post("api/business/users/login", "auth_type=facebook&auth_token=fb-token"))
    }

    @Test
    fun aForgottenPasswordSendsTheResetMail() {
        assertEquals(200, post("api/business/users", "email=cy%40example.org&password=right-pass&first_name=Cy"))
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("item", "cy@example.org").putExtra(LoginActivity.FORGOT_PASSWORD, true)).setup().get()
        login.findViewById<View>(R.id.bLogin).performClick()

        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(message, message.startsWith(login.getString(R.string.we_have_sent_an_email_to_your_specified_address_etc)))
    }
}
