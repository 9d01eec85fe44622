/*
 * Opens the PDF import screen for a url and picks the first entry of its font dialog, with no
 * backend running. The swapped-fonts flag must then be set and the real-fonts flag cleared, both
 * under keys made from that url. The import service must be started again with the same url in its
 * "item" extra, and the screen must be finishing.
 */
package com.dorderio.app.activity

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import com.dorderio.app.network.PdfImportService
import com.dorderio.app.utilities.getPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The font choice of a waiting PDF import is kept for its url, and the import runs again. */
@RunWith(RobolectricTestRunner::class)
class PdfImportActivityTest {

    @Test
    fun replacingTheMissingFontsImportsThePdfAgain() {
        val url = "https://files.example/menu.pdf"
        val intent = Intent(RuntimeEnvironment.getApplication(), PdfImportActivity::class.java).putExtra("item", url)
        val activity = Robolectric.buildActivity(PdfImportActivity::class.java, intent).setup().get()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // performItemClick(0) taps the first list row, the choice that swaps the fonts.
        shadowOf(dialog.listView).performItemClick(0)
        shadowOf(Looper.getMainLooper()).idle()

        // The keys end with the url, so each import keeps its own choice. Reading with a default
        // of true shows that false was stored, not just missing.
        assertTrue(getPreferences().getBoolean("prefsKeyPdfSwappedFontsForUrl_$url", false))
        assertFalse(getPreferences().getBoolean("prefsKeyPdfRealFontsForUrl_$url", true))
        val started = shadowOf(activity).nextStartedService
        assertEquals(PdfImportService::class.java.name, started.component?.className)
        assertEquals(url, started.getStringExtra("item"))
        assertTrue(activity.isFinishing)
    }
}
