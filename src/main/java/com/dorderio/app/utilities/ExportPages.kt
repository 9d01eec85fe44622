/*
 * Exports the chosen pages of a PDF document handle to files in the given format, passing every
 * password and flattening option straight through to export.
 */
package com.dorderio.app.utilities

import com.dorderio.core.util.useSuspending
import java.io.File

suspend inline fun PdfDocumentHandle.exportPages(
    pages: IntArray,
    format: ExportFormat,
    newPassword: String?,
    setPassword: Boolean,
    flattenAnnotations: Boolean,
    flattenRedactions: Boolean,
    flattenForms: Boolean
): Array<File> = useSuspending {
    it.export(
        pages, format, newPassword, setPassword, flattenAnnotations, flattenRedactions,
        flattenForms
    )
}
