package com.dorderio.app.activity.main

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import com.dorderio.core.base.defaultPrefs
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.dorderio.app.activity.WebContainerActivity
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.start.BackendTest
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A signed-in user's own account: the profile edited, its picture changed, its email preferences opened and the account deleted, as the stand-in keeps them. */
class AccountTest : BackendTest() {
    companion object {
        private var made = 0
    }

    /** Each test's own account, on the class's one stand-in. */
    private val user = "Gus${++made}"
    private val login = "email=$user%40example.org&password=password-$user"

    @Before
    fun signIn() {
        register(user)
    }

    @Test
    fun theEditedNameIsKept() {
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val name = edit.findViewById<EditText>(R.id.etName)
        waitFor { name.text.toString() == user }
        name.setText("$user Moro")
        edit.findViewById<android.view.View>(R.id.bSave).performClick()

        waitFor { JSONObject(call("POST", "business/users/login", login)).optString("last_name") == "Moro" }
    }

    @Test
    fun aPickedPictureBecomesTheProfilePicture() {
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val picked = Uri.parse("content://media/external/images/7")
        shadowOf(edit.contentResolver).registerInputStream(picked, png.inputStream())

        edit.findViewById<View>(R.id.ivProfilePicture).performClick()
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))

        waitFor { defaultPrefs().getString("profile_picture", null) != null }
        val url = defaultPrefs().getString("profile_picture", null)!!
        assertEquals(url, JSONObject(call("POST", "business/users/login", login)).getString("profile_picture"))
        assertArrayEquals(png, URL(url).readBytes())
    }

    @Test
    fun emailPreferencesOpenTheAccountsPageAndTheApiVersionShows() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        settings.pref(R.string.key_email_preferences)!!.performClick()

        val page = waitForStarted(WebContainerActivity::class.java).getStringExtra("text")!!
        val token = JSONObject(call("POST", "business/users/login", login)).getString("email_token")
        assertTrue(page, page.endsWith("email-preferences/$token/$user@example.org?app=1"))
        waitFor { settings.pref(R.string.key_version_code)!!.title.toString().endsWith("API version: 1.0 (stand-in)") }
    }

    @Test
    fun deletingTheAccountRemovesIt() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        settings.pref(R.string.key_delete_account)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor { status("POST", "business/users/login", login) == 404 }
    }
}
