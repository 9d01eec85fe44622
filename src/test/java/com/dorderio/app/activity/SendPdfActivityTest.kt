package com.dorderio.app.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import com.dorderio.app.utilities.getPreferences
import com.dorderio.core.base.putList
import com.dorderio.core.util.typeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Reporting a PDF that failed to import names the imported PDF, and closing the report closes the screen. */
@RunWith(RobolectricTestRunner::class)
class SendPdfActivityTest {

    private fun open(projectId: String?): SendPdfActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SendPdfActivity::class.java).putExtra("argProjectId", projectId)
        return Robolectric.buildActivity(SendPdfActivity::class.java, intent).setup().get()
    }

    @Test
    fun theReportNamesTheImportedPdf() {
        val url = "https://files.example/report.pdf"
        getPreferences().putList("prefsKeyPdfUrls", listOf(url), typeToken<List<String>>())
        getPreferences().edit().putString("prefsKeyNameForUrl_$url", "Report.pdf").commit()

        val activity = open(url)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Failed to import Report.pdf", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString())

        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPdfThatIsNotListedIsReportedAsPdf() {
        open("unknown")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Failed to import PDF", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString())
    }
}
