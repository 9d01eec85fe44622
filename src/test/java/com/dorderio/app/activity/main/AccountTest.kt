/*
 * Runs account flows for a signed-in user against the backend that the class shares. Each test
 * instance takes a new user name from the companion counter and registers it in signIn, so no test
 * sees another test's account. Results are checked by logging in again with the form body in login
 * and reading the JSON that comes back. The picture test also logs out, signs in a second user and
 * then the first user again, to show that the picture and the language follow the account.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.dorderio.app.LandingActivity
import com.dorderio.app.widget.LanguagePicker
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** A signed-in user's own account: the profile edited, its picture and language changed (and not the next user's), its email preferences opened and the account deleted, as the stand-in keeps them. */
class AccountTest : BackendTest() {
    companion object {
        /**
         * made lives in the companion, so it keeps counting across test instances: the first
         * instance gets suffix 1, the next 2, and so on.
         */
        private var made = 0
    }

    /** Each test's own account, on the class's one stand-in. */
    private val user = "Gus${++made}"
    /**
     * A URL-encoded form body, with %40 as the encoded at sign of the email.
     */
    private val login = "email=$user%40example.org&password=password-$user"

    @Before
    fun signIn() {
        register(user)
    }

    @Test
    fun theEditedNameIsKept() {
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val name = edit.findViewById<EditText>(R.id.etName)
        // The name field fills asynchronously from the profile, so it is polled for first.
        waitFor { name.text.toString() == user }
        name.setText("$user Moro")
        edit.findViewById<android.view.View>(R.id.bSave).performClick()

        // A second word is typed and read back as last_name, so the save is expected to split the
        // full name.
        waitFor { JSONObject(call("POST", "business/users/login", login)).optString("last_name") == "Moro" }
    }

    /** The edit screen that Settings → Edit profile opens. */
    private fun editProfile(settings: SettingsActivity): EditProfileActivity {
        // The preference click starts EditProfileActivity, which is built from the recorded
        // intent.
        settings.pref(R.string.key_edit_profile)!!.performClick()
        return Robolectric.buildActivity(EditProfileActivity::class.java, waitForStarted(EditProfileActivity::class.java)).setup().get()
    }

    /** Whether [edit] draws the picked 8 px picture. */
    private fun drawsThePicture(edit: EditProfileActivity) = (edit.findViewById<ImageView>(R.id.ivProfilePicture).drawable as? BitmapDrawable)?.bitmap?.width == 8

    /** The picture and the language picked are the user's own: the next user on the device sees neither, the user again both. */
    @Test
    fun aPickedPictureAndLanguageAreTheUsersOwn() {
        online()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Idling lets the settings screen finish building its preferences before pref looks them
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        settings.pref(R.string.key_change_language)!!.performClick()
        fun picker() = settings.supportFragmentManager.fragments.filterIsInstance<LanguagePicker>().singleOrNull()?.takeIf { it.view != null }
        waitFor { picker()?.items?.any { it.nativeName == "Deutsch" } == true }
        val row = picker()!!.toAdapterPosition(picker()!!.items.indexOfFirst { it.nativeName == "Deutsch" })
        waitFor { picker()!!.recyclerView.findViewHolderForAdapterPosition(row) != null }
        picker()!!.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        waitFor { settings.pref(R.string.key_change_language)!!.summary == "Deutsch" }

        val edit = editProfile(settings)
        // An 8×8 PNG is encoded in memory with the JVM's ImageIO.
        val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val picked = Uri.parse("content://media/external/images/7")
        // The shadow content resolver returns these bytes when the app opens the picked URI.
        shadowOf(edit.contentResolver).registerInputStream(picked, png.inputStream())

        edit.findViewById<View>(R.id.ivProfilePicture).performClick()
        // The result of the started pick is delivered as if an image picker had returned the URI.
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))

        waitFor { drawsThePicture(edit) }
        val url = JSONObject(call("POST", "business/users/login", login)).getString("profile_picture")
        // The uploaded file's bytes must equal the PNG exactly.
        assertArrayEquals(png, URL(url).readBytes())

        // Settings → Log out; the next user's Settings and Edit profile show no language and no picture.
        settings.pref(R.string.key_log_out)!!.performClick()
        waitForStarted(LandingActivity::class.java)
        // The second user's name reuses this test's counter value.
        val other = "Mo$made"
        register(other, signIn = false)
        val next = settingsFromTheDrawer(mainScreenAfterSignIn(other))
        // A user who picked no language gets no summary on the language preference.
        assertNull(next.pref(R.string.key_change_language)!!.summary)
        val nextEdit = editProfile(next)
        waitFor { nextEdit.findViewById<EditText>(R.id.etName).text.toString() == other }
        assertFalse(drawsThePicture(nextEdit))

        next.pref(R.string.key_log_out)!!.performClick()
        waitForStarted(LandingActivity::class.java)
        val again = settingsFromTheDrawer(mainScreenAfterSignIn(user))
        waitFor { again.pref(R.string.key_change_language)!!.summary == "Deutsch" }
        // editProfile opens a new screen on every poll until one draws the picture.
        waitFor { drawsThePicture(editProfile(again)) }
    }

    @Test
    fun emailPreferencesOpenTheAccountsPageAndTheApiVersionShows() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        settings.pref(R.string.key_email_preferences)!!.performClick()

        val page = waitForStarted(WebContainerActivity::class.java).getStringExtra("text")!!
        val token = JSONObject(call("POST", "business/users/login", login)).getString("email_token")
        // endsWith checks the page's tail: the email token, the address and the app=1 query.
        assertTrue(page, page.endsWith("email-preferences/$token/$user@example.org?app=1"))
        // The version title is filled asynchronously, so it is polled for.
        waitFor { settings.pref(R.string.key_version_code)!!.title.toString().endsWith("API version: 1.0 (stand-in)") }
    }

    @Test
    fun deletingTheAccountRemovesIt() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        settings.pref(R.string.key_delete_account)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Once the account is deleted, the same login answers 404.
        waitFor { status("POST", "business/users/login", login) == 404 }
    }
}
