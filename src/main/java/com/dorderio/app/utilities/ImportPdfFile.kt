package com.dorderio.app.utilities

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Project
import com.dorderio.app.model.cacheProject
import com.dorderio.app.network.PdfImportService
import com.dorderio.core.util.fileFrom
import com.dorderio.core.util.launchService
import com.dorderio.core.util.newIntent
import kotlinx.coroutines.launch

/**
 * Adds the PDF at [uri] to the user's PDFs, in the folder [folderId], as a PDF opened from the
 * device: it is copied into the PDF folder and becomes a project that [onImported] gets. [reason]
 * tells analytics why it was added.
 */
fun Activity.importPdf(uri: Uri, via: String, reason: String, folderId: Long, onImported: (Project) -> Unit) {
    val owner = this as? LifecycleOwner ?: return
    owner.lifecycleScope.launch {
        val file = fileFrom(intent, uri, pdfFolder).first ?: return@launch showErrorToast()
        val project = Project.createFromPath(file.path, this@importPdf, folderId = folderId)
        Analytics.track("Add PDF", mapOf("via" to via, "reason" to reason))
        cacheProject(project, notify = true)
        onImported(project)
    }
}

/** Hands the PDF at [uri] to the import service, which makes it a design in the folder [folderId]. */
fun Activity.importPdf(uri: Uri, via: String, folderId: Long) {
    Analytics.track("Import PDF", mapOf("via" to via))
    launchService(newIntent<PdfImportService>("argFolderId" to folderId).setData(uri))
}

/** Adds the PDF at [uri] to the user's PDFs in the folder [folderId] and opens it with the PDF tools to edit. */
fun Activity.editPdf(uri: Uri, via: String, folderId: Long) =
    importPdf(uri, via, "edit", folderId) { openPdfProject(it, via, addToPdfs = true, argLaunchPdfTools = true) }
