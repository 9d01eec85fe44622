package com.dorderio.app.utilities

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import com.dorderio.app.model.Project
import com.dorderio.app.DialogScreen
import com.dorderio.app.network.PdfConvertService
import com.dorderio.app.network.PdfMergeService
import com.dorderio.core.util.withArgs
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.launchService
import java.io.File

/**
 * Merges the PDFs [files] picked on [source] (each with the outside path it came from, if any) into
 * one: they become projects that [PdfMergeService] joins in their order. A file that is no PDF is
 * told to [onFailure] with its path, and nothing is merged.
 */
fun mergePdfs(activity: ToolbarActivity, files: Map<File, String?>, source: String, userPrefs: SharedPreferences, onFailure: (String) -> Unit) {
    files.keys.firstOrNull { !it.isPdfFile() }?.let { return onFailure(it.path) }
    val projects = files.map { (file, externalPath) -> Project.createFromPath(file.path, activity, userPrefs, originalPath = externalPath) }
    Analytics.track("Merge PDFs", mapOf("via" to source, "count" to projects.size))
    activity.launchService(PdfMergeService.createIntent(activity, projects))
}

/** Merges the PDFs of [projects] in their order into one, as picked on [source]; false without a context to start it from. */
fun Fragment.mergePdfs(projects: List<Project>, source: String): Boolean {
    val context = context ?: return false
    Analytics.track("Merge PDFs", mapOf("via" to source, "count" to projects.size))
    context.launchService(PdfMergeService.createIntent(context, projects))
    return true
}

/**
 * Converts the PDF of [project] to [format] with the PDF tool that makes it, as picked on [source].
 * Images of a PDF of several pages are made of the pages picked first (the page picker answers with
 * "cmdPagesSelected").
 */
fun Fragment.convertPdf(project: Project, format: ExportFormat, source: String) {
    val context = context ?: return
    if (!format.supportsMultiplePages && project.pages.size > 1) {
        (activity as? ToolbarActivity)?.showDialog(DialogScreen.PROJECT_PAGES_PICKER.create().withArgs("argProject" to project.toJson()))
        return
    }
    val action = PdfConvertService.Action.entries.firstOrNull { it.format == format } ?: return
    Analytics.track("Convert PDF", mapOf("via" to source, "format" to format.name))
    context.launchService(PdfConvertService.create(context, project, action, IntArray(project.pages.size) { it }, zip = false,
        isCompressing = action == PdfConvertService.Action.SHRINK_PDF, shareToPackage = null, url = project.path))
}

/** True when the file starts as a PDF does ("%PDF"). */
private fun File.isPdfFile(): Boolean = runCatching {
    inputStream().use { input -> ByteArray(4).let { input.read(it) == 4 && String(it, Charsets.US_ASCII) == "%PDF" } }
}.getOrDefault(false)
