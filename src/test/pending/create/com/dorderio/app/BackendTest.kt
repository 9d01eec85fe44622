package com.dorderio.app

import android.os.Looper
import com.dorderio.app.start.StartDorderio
import com.dorderio.app.utilities.handleLoginResponse
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/** What the tests of this part share: the backend stand-in that the app is pointed at, and a signed-in user. */
abstract class BackendTest {
    companion object {
        lateinit var backend: BackendServer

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

    /** Calls the stand-in straight, as another device would; [session] signs the call. */
    fun call(method: String, path: String, body: String? = null, session: JSONObject? = null, type: String = "application/x-www-form-urlencoded"): String {
        val connection = URL(backend.baseUrl() + "api/" + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (session != null)
            connection.setRequestProperty("Authorization", okhttp3.Credentials.basic(session.getString("user_token"), session.getString("user_hash")))
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", type)
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).bufferedReader().readText()
    }

    /** Registers [name] on the stand-in; [signIn] keeps the session on this device as a sign-in does. */
    fun register(name: String, signIn: Boolean = true): JSONObject =
        JSONObject(call("POST", "business/users", "email=$name%40example.org&password=pass-$name&first_name=$name")).also {
            if (signIn) RuntimeEnvironment.getApplication().handleLoginResponse(it, null, false)
        }

    /** Runs the main looper until [done] holds; the app's calls finish on background threads. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }
}
