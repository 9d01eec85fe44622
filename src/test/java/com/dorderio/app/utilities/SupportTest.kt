package com.dorderio.app.utilities

import android.app.AlertDialog
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.dorderio.app.start.BackendTest
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Reporting an issue: the form's comment becomes a support ticket, and the details a note on it. */
class SupportTest : BackendTest() {
    @Test
    fun reportedIssueBecomesATicketWithANote() {
        register("help")
        // The connectivity check's outside host is a setting: here, the stand-in.
        com.dorderio.core.base.prefs().edit().putString("prefsKeyExternalPingUrl", backend.baseUrl()).commit()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        activity.contactSupport(Support.LIVE_BUG) { it.put("reason", "export_failed") }

        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        (form.findViewById<android.view.ViewGroup>(android.R.id.custom)?.let { findEdit(it) } ?: error("no comment field")).setText("The export never ends")
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitFor { JSONArray(call("GET", "support/tickets")).let { it.length() == 1 && it.getJSONObject(0).getJSONArray("notes").length() == 1 } }
        val ticket = JSONArray(call("GET", "support/tickets")).getJSONObject(0)
        assertEquals("The export never ends", ticket.getString("comment"))
        assertTrue(ticket.getJSONArray("tags").toString(), "export_failed" in ticket.getJSONArray("tags").toString())
        assertTrue(ticket.getJSONArray("notes").getString(0).contains("reason: export_failed"))
    }

    private fun findEdit(group: android.view.ViewGroup): EditText? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is EditText) return child
            if (child is android.view.ViewGroup) findEdit(child)?.let { return it }
        }
        return null
    }
}
