package com.dorderio.app.activity.main

import com.dorderio.core.base.PrefsRegistry
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.start.StartDorderio
import com.dorderio.app.utilities.handleLoginResponse
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.After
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
import stubs.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/** A signed-in user's own account: the profile edited and the account deleted, as the stand-in keeps them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartDorderio::class)
class AccountTest {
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
        var rounds = 0
        var ok = done()
        while (!ok && rounds++ < 500) {
            shadowOf(Looper.getMainLooper()).idle()
            java.util.concurrent.TimeUnit.MILLISECONDS.sleep(20)
            ok = done()
        }
        assertTrue("timed out", ok)
    }

    /** Posts [form] to the stand-in: the status and the answer. */
    private fun post(path: String, form: String): Pair<Int, JSONObject?> {
        val connection = URL(backend.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(form.toByteArray()) }
        val status = connection.responseCode
        return status to if (status == 200) JSONObject(connection.inputStream.bufferedReader().readText()) else null
    }

    private val login = "email=gus%40example.org&password=right-pass"

    @Before
    fun signIn() {
        // Another test's application may have registered its preferences in this process: this one's are read.
        PrefsRegistry.PREFERENCES.clear()
        PrefsRegistry.getOrCreatePreferences(RuntimeEnvironment.getApplication())
        post("api/business/users", "$login&first_name=Gus")
        RuntimeEnvironment.getApplication().handleLoginResponse(post("api/business/users/login", login).second, "right-pass", false)
    }

    /** The next test's application registers its own preferences. */
    @After
    fun forgetPreferences() = PrefsRegistry.PREFERENCES.clear()

    @Test
    fun theEditedNameIsKept() {
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val name = edit.findViewById<EditText>(R.id.etName)
        waitFor { name.text.toString() == "Gus" }
        name.setText("Gus Moro")
        edit.findViewById<android.view.View>(R.id.bSave).performClick()

        waitFor { post("api/business/users/login", login).second?.optString("last_name") == "Moro" }
    }

    @Test
    fun deletingTheAccountRemovesIt() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        settings.pref(R.string.key_delete_account)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor { post("api/business/users/login", login).first == 404 }
    }
}
