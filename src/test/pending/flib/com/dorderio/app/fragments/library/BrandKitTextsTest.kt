package com.dorderio.app.fragments.library

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dorderio.app.AppConfig
import com.dorderio.app.start.StartDorderio
import com.dorderio.core.base.defaultPrefs
import org.json.JSONArray
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/** The brand kit's texts: those kept on the backend are listed, and one added on the screen is created there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class BrandKitTextsTest {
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

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    private fun call(method: String, path: String, body: String? = null, type: String = "application/json"): String {
        val connection = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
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

    @Test
    fun textsAreListedAndAnAddedOneIsCreated() {
        val session = JSONObject(call("POST", "api/business/users", "email=kit%40example.org&password=kit-pass&first_name=Kit", "application/x-www-form-urlencoded"))
        defaultPrefs().edit().putString("user_token", session.getString("user_token")).putString("user_hash", session.getString("user_hash")).commit()
        call("POST", "api/brand/companies/1/texts", JSONObject().put("type", "text").put("data", JSONObject().put("content", "Summer sale")).toString())

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val texts = BrandKitTexts()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, texts).commitNow()
        waitFor { texts.items.any { it.content == "Summer sale" } }

        texts.onAddClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(android.R.id.input)!!.setText("Open on Sundays")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { texts.items.any { it.content == "Open on Sundays" } }

        val stored = JSONArray(call("GET", "api/brand/companies/1/texts"))
        assertEquals(setOf("Summer sale", "Open on Sundays"), (0 until stored.length()).map { stored.getJSONObject(it).getJSONObject("data").getString("content") }.toSet())
    }
}
