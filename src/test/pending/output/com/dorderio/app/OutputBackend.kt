package com.dorderio.app

import android.os.Looper
import com.dorderio.app.start.StartDorderio
import com.dorderio.core.base.defaultPrefs
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/** The backend stand-in for the output tests: started once per class, with a signed-in user when asked. */
object OutputBackend {
    lateinit var server: BackendServer

    fun start() {
        server = BackendServer.start()
        System.setProperty(StartDorderio.BACKEND_PROPERTY, server.baseUrl())
    }

    fun stop() {
        server.stop()
        System.clearProperty(StartDorderio.BACKEND_PROPERTY)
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

    fun signUp(email: String) {
        val session = JSONObject(call("POST", "api/business/users", "email=${email.replace("@", "%40")}&password=print-pass&first_name=Pat", "application/x-www-form-urlencoded"))
        defaultPrefs().edit().putString("user_token", session.getString("user_token")).putString("user_hash", session.getString("user_hash")).commit()
    }

    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }
}
