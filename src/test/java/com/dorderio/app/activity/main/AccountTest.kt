package com.dorderio.app.activity.main

import android.content.DialogInterface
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

/** A signed-in user's own account: the profile edited and the account deleted, as the stand-in keeps them. */
class AccountTest : BackendTest() {
    private val login = "email=Gus%40example.org&password=password-Gus"

    @Before
    fun signIn() {
        register("Gus")
    }

    @Test
    fun theEditedNameIsKept() {
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val name = edit.findViewById<EditText>(R.id.etName)
        waitFor { name.text.toString() == "Gus" }
        name.setText("Gus Moro")
        edit.findViewById<android.view.View>(R.id.bSave).performClick()

        waitFor { JSONObject(call("POST", "business/users/login", login)).optString("last_name") == "Moro" }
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
