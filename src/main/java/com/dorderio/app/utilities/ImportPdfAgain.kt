package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.network.PdfImportService
import com.dorderio.core.util.launchService
import com.dorderio.core.util.newIntent

/**
 * Hands the PDF at [path] to the import service again (its password is read from
 * "prefsKeyPdfPasswordForPath_<path>"), then runs [onStarted].
 */
fun Context.importPdf(path: String, onStarted: () -> Unit) {
    launchService(newIntent<PdfImportService>("item" to path).setData(null))
    onStarted()
}
