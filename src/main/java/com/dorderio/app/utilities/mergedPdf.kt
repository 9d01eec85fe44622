/*
 * Opens the project's PDF with its password and returns it only when it has pages; otherwise
 * returns null.
 */
package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.model.Project
import java.io.File

private suspend fun mergedPdf(context: Context, project: Project): PdfDocument? {
    val pdf = openPdf(context, File(project.path), project.password, project, true) ?: return null
    val pdfPages = pdf.countPages()

    return if (pdfPages > 0) pdf else null
}
