package com.dorderio.app.activity.main

import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.EditText
import com.dorderio.app.model.Project
import com.dorderio.app.start.StartDorderio
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.app.utilities.currentUserHash
import com.dorderio.app.utilities.currentUserToken
import com.dorderio.wattpadcovers.R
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
import stubs.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/** Renaming a design in its settings, through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class ProjectSettingsTest {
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

    /** Calls the stand-in as the signed-in user; the answer's status and body. */
    private fun call(method: String, path: String, form: String? = null): Pair<Int, String> {
        val connection = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        val credentials = Base64.encodeToString("$currentUserToken:$currentUserHash".toByteArray(), Base64.NO_WRAP)
        connection.setRequestProperty("Authorization", "Basic $credentials")
        if (form != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        return connection.responseCode to (connection.inputStream.bufferedReader().use { it.readText() })
    }

    @Test
    fun savingTheSettingsRenamesTheDesign() {
        val register = URL(backend.baseUrl() + "api/business/users").openConnection() as HttpURLConnection
        register.requestMethod = "POST"
        register.doOutput = true
        register.outputStream.use { it.write("email=cy%40example.org&password=pass-word&first_name=Cy".toByteArray()) }
        assertTrue(register.responseCode in 200..201)
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("item", "cy@example.org")).setup().get()
        login.findViewById<EditText>(R.id.etPassword).setText("pass-word")
        login.findViewById<View>(R.id.bLogin).performClick()
        waitFor { currentUserToken.isNotEmpty() }

        val (status, body) = call("POST", "api/brand/companies/$activeCompanyIdBase/designs", "name=Old+name")
        assertEquals(201, status)
        val project = Project.parseProject(body)!!

        val settings = Robolectric.buildActivity(ProjectSettingsActivity::class.java,
            Intent().putExtra("argProject", project.toJson())).setup().get()
        settings.findViewById<EditText>(R.id.etName).setText("New name")
        settings.findViewById<View>(R.id.bSave).performClick()
        waitFor { settings.isFinishing }

        val saved = JSONObject(call("GET", "api/brand/companies/$activeCompanyIdBase/designs/${project.encodedId}").second)
        assertEquals("New name", saved.getString("name"))
    }
}
