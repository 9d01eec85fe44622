/*
 * Opens the PDF file, giving null when opening yields null or it has zero pages.
 */
package com.dorderio.app.utilities

import android.content.Context
import java.io.File

private suspend fun openPdfIfNotEmpty(context: Context, file: File): PdfDocument? = openPdfDocument(context, file, "", null, true)?.takeIf { it.countPages() > 0 }
