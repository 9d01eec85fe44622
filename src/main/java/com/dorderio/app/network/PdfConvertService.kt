/*
 * Turns a PDF conversion request into an upload followed by a hand-off. create packs the action's
 * ordinal, the project and the options into an Intent. handlePdfBody uploads the file and then
 * calls handleUploadedPdf. That method reads the action back and launches either a merge or an
 * export in the action's format.
 */
package com.dorderio.app.network

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import com.dorderio.app.model.DescriptionIdProvider
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.ExportFormat
import com.dorderio.core.base.getString2
import com.dorderio.core.util.launchService
import com.dorderio.core.util.newIntent
import com.dorderio.wattpadcovers.R

/**
 * Works on a PDF of the user's ("item", a path or an uploaded url) with one [Action], sent as its
 * ordinal under "index": the PDF is uploaded, then exported through [PdfExportService] in the
 * action's [Action.format], or merged by [PdfMergeService].
 */
class PdfConvertService : PdfUploadService("prefsKeyConvertStatus", "cmdPdfConvertProgress", "cmdPdfConvertSuccess", "cmdPdfConvertFail") {

    /**
     * Only MERGE_PDF has a null format, and handleUploadedPdf uses that to choose merging over
     * exporting.
     */
    enum class Action(@StringRes override val titleRes: Int, val format: ExportFormat?) : DescriptionIdProvider {
        SPLIT_PDF(R.string.split_pdf, ExportFormat.PDF),
        SHRINK_PDF(R.string.shrink_pdf, ExportFormat.SMALL_PDF),
        MERGE_PDF(R.string.merge_pdfs, null),
        PDF_TO_JPG(R.string.pdf_to_jpg, ExportFormat.JPG),
        PDF_TO_PNG(R.string.pdf_to_png, ExportFormat.PNG),
        PDF_TO_DOC(R.string.pdf_to_word, ExportFormat.DOC);

        val exportFormat: ExportFormat? get() = format
        override val title: String get() = getString2(titleRes)
        override val titleId: Int get() = titleRes
        override fun getDescriptionId(): Int = titleRes
    }

    companion object {
        /**
         * "item" holds the project's path, or url when the path is empty. The action travels only
         * as its ordinal, so reordering the entries changes what existing intents decode to.
         */
        fun create(context: Context, project: Project, action: Action, pages: IntArray, zip: Boolean, isCompressing: Boolean,
                   shareToPackage: String?, url: String): Intent =
            context.newIntent<PdfConvertService>(
                "index" to action.ordinal,
                "item" to project.path.ifEmpty { url },
                "argProject" to project.serializedWithoutPages,
                "argPages" to pages,
                "argZip" to zip,
                "argShrink" to isCompressing,
                "argShareToPackage" to shareToPackage
            )
    }

    override val upgradeReason = "Convert PDF"

    /**
     * Because hardLimits is true, handlePdfBody treats this upload as an import (forImport true,
     * forConversion false) and logs its analytics events.
     */
    override val hardLimits = true

    override fun handleUploadedPdf(url: String, path: String, name: String, pageCount: Int, intent: Intent, retryIntent: Intent?) {
        // A missing "index" falls back to SPLIT_PDF.
        val action = Action.entries[intent.getIntExtra("index", Action.SPLIT_PDF.ordinal)]
        // Without a serialized project, one is built from the local path.
        val project = intent.getStringExtra("argProject")?.let { Project.parseProject(it) } ?: Project.createFromPath(path, this)
        val format = action.format
        // The export name drops only the last extension, so "report.v2.pdf" becomes "report.v2".
        // Missing pages default to every index, so 3 pages give [0, 1, 2]. The split flag is true
        // only for SPLIT_PDF.
        if (format == null) launchService(this, PdfMergeService.createIntent(this, listOf(project)))
        else launchService(this, PdfExportService.create(this, project, url, format.exportFileName(name.substringBeforeLast('.')), format,
            intent.getIntArrayExtra("argPages") ?: IntArray(pageCount) { it }, url, action == Action.SPLIT_PDF, intent.getStringExtra("argShareToPackage")))
        // The upload is marked as a success as soon as the next service is launched, not when that
        // service completes.
        markFinished(url, true)
    }
}
