package com.dorderio.app.activity

import android.os.Bundle
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.importPdf
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getString2
import com.dorderio.core.base.putBoolean
import com.dorderio.core.util.showCompat
import com.dorderio.core.util.showListDialog
import com.dorderio.wattpadcovers.R

/**
 * Where a PDF import that waits on the user goes on ("item": the PDF's url), opened from its
 * notification. When the PDF's fonts need a choice, the user replaces the missing fonts or keeps
 * the PDF's own fonts, having the rights to them; the import then runs again. Opened to retry a
 * failed step ("integer": its status), the import runs again at once.
 */
class PdfImportActivity : ToolbarActivity() {
    override val layoutId: Int
        get() = R.layout.activity_container_no_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = intent.getStringExtra("item") ?: return finish()
        if (intent.hasExtra("integer"))
            return importPdf(url) { finish() }

        // Closing the choice without picking leaves the import waiting, for a later tap.
        var chosen = false
        showListDialog(getString2(R.string.edit_pdf), listOf(getString2(R.string.replace_missing_fonts), getString2(R.string.i_have_the_rights_to_use_all_fonts_in_all_pdf_files_etc))) {
            chosen = true
            // Both flags are written, which tells the import that the choice was made.
            getPreferences().putBoolean("prefsKeyPdfSwappedFontsForUrl_$url", it == 0)
            getPreferences().putBoolean("prefsKeyPdfRealFontsForUrl_$url", it == 1)
            importPdf(url) { finish() }
        }.showCompat()?.setOnDismissListener { if (!chosen) finish() } ?: finish()
    }
}
