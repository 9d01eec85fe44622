package com.dorderio.app.utilities

import android.app.AlertDialog
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.dorderio.app.activity.main.EditProfileActivity
import com.dorderio.app.activity.main.SettingsActivity
import com.dorderio.app.model.ServerStatusEvent
import com.dorderio.app.start.BackendTest
import de.greenrobot.event.EventBus
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/**
 * Reporting an issue: the form's comment becomes a support ticket, and the details a note on it; a server's downtime
 * alert offers such a ticket; a requested feature offers the profile, where its news is turned on.
 */
class SupportTest : BackendTest() {
    @Test
    fun reportedIssueBecomesATicketWithANote() {
        register("help")
        // The connectivity check's outside host is a setting: here, the stand-in.
        com.dorderio.core.base.prefs().edit().putString("prefsKeyExternalPingUrl", backend.baseUrl()).commit()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        activity.contactSupport(Support.LIVE_BUG) { it.put("reason", "export_failed") }

        val ticket = sendForm("The export never ends")
        assertTrue(ticket.getJSONArray("tags").toString(), "export_failed" in ticket.getJSONArray("tags").toString())
        assertTrue(ticket.getJSONArray("notes").getString(0).contains("reason: export_failed"))
    }

    @Test
    fun aServerDowntimeAlertOffersATicketAboutIt() {
        register("down")
        com.dorderio.core.base.prefs().edit().putString("prefsKeyExternalPingUrl", backend.baseUrl()).commit()
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

        // What the API posts when a call meets a server failure.
        EventBus.getDefault().post(ServerStatusEvent(503, "GET designs/list", "503", null))
        val alert = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()

        val ticket = sendForm("Nothing loads")
        assertTrue(ticket.getJSONArray("notes").getString(0).contains("reason: server_downtime"))
    }

    @Test
    fun aRequestedFeatureOffersTheProfileForItsNotifications() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        activity.showRequestFeatureDialog()
        val picker = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        picker.listView.performItemClick(null, 0, 0)
        waitFor { ShadowDialog.getLatestDialog() !== picker }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitForStarted(EditProfileActivity::class.java)
    }

    /** Types [comment] into the support form that shows and sends it; gives the ticket it became, once its note is on it. */
    private fun sendForm(comment: String): JSONObject {
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        (form.findViewById<android.view.ViewGroup>(android.R.id.custom)?.let { findEdit(it) } ?: error("no comment field")).setText(comment)
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        fun ticket() = JSONArray(call("GET", "support/tickets")).let { all -> (0 until all.length()).map { all.getJSONObject(it) } }
            .firstOrNull { it.optString("comment") == comment && it.getJSONArray("notes").length() == 1 }
        waitFor { ticket() != null }
        return ticket()!!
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
