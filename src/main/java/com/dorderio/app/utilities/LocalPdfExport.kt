package com.dorderio.app.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import com.dorderio.app.model.Project
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.ioDispatcher
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.CancellationException

/**
 * Converts the [pages] of the PDF of [project] on the device into [format]: a picture of each page
 * (JPG, PNG), or one PDF of those pages drawn anew (PDF, SMALL_PDF at a lower resolution). Drawing a
 * page flattens its annotations, redactions and forms. A password ([setPassword], [secure]) and DOC
 * need the backend, so they give null, as does a file that can't be read.
 */
suspend fun processPdf(
    context: Context, project: Project, pages: IntArray, format: ExportFormat, newPassword: String?, setPassword: Boolean,
    secure: Boolean, flattenAnnotations: Boolean, flattenRedactions: Boolean, flattenForms: Boolean
): List<File>? = withContext(ioDispatcher) {
    if (setPassword || secure || format == ExportFormat.DOC) return@withContext null
    val folder = File(context.cacheDir, "local_exports").apply { mkdirs() }
    val name = project.title.ifEmpty { File(project.path).nameWithoutExtension }
    try {
        when (format) {
            ExportFormat.JPG, ExportFormat.PNG -> PdfDocument(File(project.path)).use { pdf ->
                pages.filter { it in 0 until pdf.countPages() }.map { index ->
                    val jpg = pdf.renderPage(index, RenderSize.LARGE, File(folder, "${name}_${index + 1}.jpg"))
                    if (format == ExportFormat.JPG) jpg else File(folder, "${name}_${index + 1}.png").also { png ->
                        png.outputStream().use { BitmapFactory.decodeFile(jpg.path).compress(Bitmap.CompressFormat.PNG, 100, it) }
                        jpg.delete()
                    }
                }
            }
            else -> listOf(File(folder, format.exportFileName(name)).also { out ->
                redrawPages(File(project.path), pages, if (format == ExportFormat.SMALL_PDF) 1f else 2f, out)
            })
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        dispatchThrowable(Log.ERROR, e)
        null
    }
}

/** Writes the [pages] of [source] drawn at [scale] times their size in points into a new PDF [out]. */
private fun redrawPages(source: File, pages: IntArray, scale: Float, out: File) {
    ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
        PdfRenderer(descriptor).use { renderer ->
            val document = android.graphics.pdf.PdfDocument()
            try {
                for (index in pages.filter { it in 0 until renderer.pageCount }) renderer.openPage(index).use { page ->
                    val bitmap = Bitmap.createBitmap((page.width * scale).toInt(), (page.height * scale).toInt(), Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT)
                    val pdfPage = document.startPage(android.graphics.pdf.PdfDocument.PageInfo.Builder(page.width, page.height, index + 1).create())
                    pdfPage.canvas.scale(1 / scale, 1 / scale)
                    pdfPage.canvas.drawBitmap(bitmap, 0f, 0f, null)
                    document.finishPage(pdfPage)
                    bitmap.recycle()
                }
                out.outputStream().use { document.writeTo(it) }
            } finally {
                document.close()
            }
        }
    }
}

/** Deletes the files that exports converted on the device left in the cache. */
fun Context.cleanUpCache() {
    File(cacheDir, "local_exports").deleteRecursively()
}
