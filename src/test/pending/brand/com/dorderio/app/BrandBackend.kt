package com.dorderio.app

import android.os.Looper
import com.dorderio.app.start.StartDorderio
import com.dorderio.core.base.PrefsRegistry
import com.dorderio.core.base.defaultPrefs
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/** The backend stand-in as the brand tests use it: one per test class, and calls to it with the session the app keeps. */
object BrandBackend {
    lateinit var server: BackendServer

    fun start() {
        server = BackendServer.start()
        System.setProperty(StartDorderio.BACKEND_PROPERTY, server.baseUrl())
    }

    fun stop() {
        server.stop()
        System.clearProperty(StartDorderio.BACKEND_PROPERTY)
    }

    /** Signs [email] up and keeps the session as the app does; another test's application may have registered its preferences in this process. */
    fun signUp(email: String): JSONObject {
        PrefsRegistry.PREFERENCES.clear()
        PrefsRegistry.getOrCreatePreferences(RuntimeEnvironment.getApplication())
        defaultPrefs().edit().remove("user_token").commit()
        return use(JSONObject(call("POST", "api/business/users", "email=${email.replace("@", "%40")}&password=brand-pass&first_name=Kit", "application/x-www-form-urlencoded")))
    }

    /** Keeps [session] as the signed-in one. */
    fun use(session: JSONObject): JSONObject {
        defaultPrefs().edit().putString("user_token", session.getString("user_token")).putString("user_hash", session.getString("user_hash")).commit()
        return session
    }

    /** Runs the main looper until [done], ten seconds at most. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    fun call(method: String, path: String, body: String? = null, type: String = "application/json"): String {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (defaultPrefs().getString("user_token", "").orEmpty().isNotEmpty())
            connection.setRequestProperty("Authorization", AppConfig.authorization())
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", type)
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return if (connection.responseCode == 204) "[]" else connection.inputStream.bufferedReader().readText()
    }
}
