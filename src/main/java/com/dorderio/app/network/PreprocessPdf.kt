/*
 * Prepares a PDF through the service, with options chosen by the mode flags.
 */
package com.dorderio.app.network

import android.content.SharedPreferences
import com.dorderio.app.utilities.preparePdf
import java.io.File

/**
 * Import turns on flattening, dpi, colour normalising and local images, while conversion asks for
 * a smaller file. Returns preparePdf's result, which may be null.
 */
internal suspend fun preprocessPdf(service: PdfUploadService, file: File, password: String?, forImport: Boolean, forConversion: Boolean, prefs: SharedPreferences): File? {
    return service.preparePdf(
        file, password,
        flatten = forImport, dpi = forImport, normaliseColours = forImport,
        smaller = forConversion, localImages = forImport, prefs = prefs
    )
}
