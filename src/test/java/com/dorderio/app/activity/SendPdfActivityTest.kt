/*
 * Checks the screen that reports a PDF that failed to import. open starts it with the URL under
 * "argProjectId", and each test inspects the dialog it shows at setup. The title uses the name
 * stored for the URL when the URL is in the saved list of PDF URLs, and falls back to "PDF"
 * otherwise. Confirming the dialog posts a support ticket that the test reads back from the
 * backend, and both sending and dismissing finish the screen.
 */
package com.dorderio.app.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import com.dorderio.app.start.BackendTest
import com.dorderio.app.utilities.getPreferences
import com.dorderio.core.base.putList
import com.dorderio.core.util.typeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.json.JSONArray
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Reporting a PDF that failed to import (F6) names the imported PDF, sends it as a support ticket, and closing the report closes the screen. */
class SendPdfActivityTest : BackendTest() {

    private fun open(projectId: String?): SendPdfActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SendPdfActivity::class.java).putExtra("argProjectId", projectId)
        return Robolectric.buildActivity(SendPdfActivity::class.java, intent).setup().get()
    }

    @Test
    fun theReportNamesTheImportedPdf() {
        val url = "https://files.example/report.pdf"
        // The URL list and the name for the URL are written before open, because the dialog title
        // is already set while the activity is set up.
        getPreferences().putList("prefsKeyPdfUrls", listOf(url), typeToken<List<String>>())
        getPreferences().edit().putString("prefsKeyNameForUrl_$url", "Report.pdf").commit()

        val activity = open(url)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Failed to import Report.pdf", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString())

        // Only a dismiss is done here, with no button click, and the looper is idled so that the
        // screen's reaction to it runs before isFinishing is read.
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sendingTheReportFilesATicketForThePdf() {
        // register signs in by default, so the ticket is posted under this user's session.
        register("rita")
        val url = "https://files.example/broken.pdf"
        getPreferences().putList("prefsKeyPdfUrls", listOf(url), typeToken<List<String>>())

        val activity = open(url)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The ticket is sent asynchronously, so the test polls until the screen finishes before it
        // reads the tickets.
        waitFor { activity.isFinishing }
        // getJSONObject(0) takes the first ticket the backend lists, which is the one this test
        // sent.
        val ticket = JSONArray(call("GET", "support/tickets")).getJSONObject(0)
        // No name is stored for this URL, and the expected comment holds the URL twice.
        assertEquals("FAILED PDF IMPORT: $url $url", ticket.getString("comment"))
        // The tags array's text doubles as the failure message, so a miss shows the tags that were
        // actually sent.
        assertTrue(ticket.getJSONArray("tags").toString(), "PDF_fail" in ticket.getJSONArray("tags").toString())
    }

    @Test
    fun aPdfThatIsNotListedIsReportedAsPdf() {
        // "unknown" is not in any stored URL list, so the title takes the fallback.
        open("unknown")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Failed to import PDF", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString())
    }
}
