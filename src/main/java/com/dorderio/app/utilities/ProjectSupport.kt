package com.dorderio.app.utilities

import android.content.Context
import android.content.Intent
import com.dorderio.app.Dorderio
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectPage
import com.dorderio.app.model.updateCachedProject
import com.dorderio.core.base.appCacheDir
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.mainDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File

/** The project that this backend answer describes, null when it is none. */
fun org.json.JSONObject.toProject(): Project? = Project.parseProject(toString())

/** The project that these arguments carry as JSON under "argProject", if any. */
fun android.os.Bundle.toProject(): Project? = getString("argProject")?.let { Project.parseProject(it) }

/** The project that this intent carries as JSON under "argProject", if any. */
fun Intent.readProject(): Project? = getStringExtra("argProject")?.let { Project.parseProject(it) }

/** Whether the backend converts designs to other formats (config "conversion.enabled"). */
val conversionEnabled: Boolean
    get() = Dorderio.config()?.optJSONObject("conversion")?.optBoolean("enabled") == true

/** Whether the backend converts imported PDFs as well (config "conversion.pdf"). */
val pdfConversionEnabled: Boolean
    get() = Dorderio.config()?.optJSONObject("conversion")?.optBoolean("pdf") == true

/** Whether the pages of a raw PDF can be loaded again from its file. */
val canReloadPdfs: Boolean
    get() = hasPdfEditor

/** Deletes what was cached for [url]: its downloaded file, its copy in the cache's pdf/ and its rendered pages (pdf_pages/, as pdfPageFile names them). */
fun deleteCachedFiles(url: String) {
    val name = fileNameFromUrl(url)
    appCacheDir.listFiles { f -> f.name.startsWith(name) }?.forEach { it.deleteRecursively() }
    File(appCacheDir, "pdf_pages").listFiles { f -> f.name.matches(Regex(Regex.escape(name) + "_\\d+_[A-Z]+\\.jpg")) }?.forEach { it.delete() }
    File(url).takeIf { it.parentFile == File(appCacheDir, "pdf") }?.delete()
}

/** Loads the design [projectId] from the backend, keeps it in the cache and hands it on (null when it failed). */
fun loadProject(context: Context, projectId: String, callback: (Project?) -> Unit) {
    Dorderio.scope.launch(ioDispatcher) {
        val project = try {
            Dorderio.repository.api.fetchProject(projectId)
        } catch (e: java.io.IOException) {
            logWarning("Loading project $projectId failed: $e")
            null
        }
        if (project != null) context.updateCachedProject(project)
        withContext(mainDispatcher) { callback(project) }
    }
}

/**
 * Opens the raw PDF of [project] from its file (downloaded first when missing and [downloadIfMissing]), gives it one page for
 * each of the PDF's pages and hands it on, then keeps it in the cache as [loadProject] does; null when it can't be read.
 */
fun Context.loadPdfPages(project: Project, downloadIfMissing: Boolean, callback: (Project?) -> Unit) {
    Dorderio.scope.launch(ioDispatcher) {
        val file = File(project.path)
        if (!file.exists() && downloadIfMissing && project.projectUrl.startsWith("http")) runCatching {
            defaultHttpClient.newCall(Request.Builder().url(project.projectUrl).build()).execute().use { response ->
                if (response.isSuccessful) response.body?.byteStream()?.use { input ->
                    file.parentFile?.mkdirs()
                    file.outputStream().use { input.copyTo(it) }
                }
            }
        }.onFailure { file.delete(); logWarning("Downloading the PDF of ${project.projectId} failed: $it") }
        val document = if (file.exists()) runCatching { PdfDocument(file) }.getOrNull() else null
        val result = document?.takeIf { it.countPages() > 0 }?.let { pdf ->
            project.pdfDocument = pdf
            project.pages = MutableList(pdf.countPages()) { index -> ProjectPage().apply { pdf.pageSize(index).let { (w, h) -> width = w.toDouble(); height = h.toDouble() } } }
            project
        }
        withContext(mainDispatcher) { callback(result); result?.let { updateCachedProject(it) } }
    }
}
