package com.dorderio.app.fragments.editor

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorderio.app.AppConfig
import com.dorderio.app.Screen
import com.dorderio.app.activity.FabContainerActivity
import com.dorderio.app.start.StartDorderio
import com.dorderio.core.base.defaultPrefs
import com.dorderio.wattpadcovers.R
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/** The AI writer from the brand kit's texts: the prompt is written out by the backend and the text added becomes a brand kit text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class PullOutAiTextTest {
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

    private fun call(method: String, path: String, body: String? = null): String {
        val connection = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (defaultPrefs().getString("user_token", "").orEmpty().isNotEmpty())
            connection.setRequestProperty("Authorization", AppConfig.authorization())
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection.inputStream.bufferedReader().readText()
    }

    @Test
    fun theWrittenTextIsAddedToTheBrandKit() {
        val session = JSONObject(call("POST", "api/business/users", "email=ai%40example.org&password=ai-pass-1&first_name=Al"))
        defaultPrefs().edit().putString("user_token", session.getString("user_token")).putString("user_hash", session.getString("user_hash")).commit()

        val intent = Screen.BRAND_KIT_TEXTS.asIntent.setClass(RuntimeEnvironment.getApplication(), FabContainerActivity::class.java)
            .putExtra("item", Bundle().apply { putString("argAction", "cmdTryAiWrite") })
        val activity = Robolectric.buildActivity(FabContainerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle(); println("DBG " + activity.supportFragmentManager.fragments + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is PullOutAiText }
        val writer = activity.supportFragmentManager.findFragmentById(R.id.container) as PullOutAiText

        writer.requireView().findViewById<EditText>(R.id.etPrompt).setText("a sale on shoes today")
        writer.requireView().findViewById<View>(R.id.bGenerate).performClick()
        waitFor { writer.requireView().findViewById<TextView>(R.id.tvResult).text.isNotEmpty() }
        assertEquals("A sale on shoes today.", writer.requireView().findViewById<TextView>(R.id.tvResult).text.toString())

        writer.requireView().findViewById<View>(R.id.bAdd).performClick()
        waitFor { JSONArray(call("GET", "api/brand/companies/1/texts")).length() > 0 }
        assertEquals("A sale on shoes today.", JSONArray(call("GET", "api/brand/companies/1/texts")).getJSONObject(0).getJSONObject("data").getString("content"))
    }
}
