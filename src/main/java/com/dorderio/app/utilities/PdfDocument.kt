package com.dorderio.app.utilities

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File

/** An open PDF file, read with the platform's renderer; [close] frees it. */
class PdfDocument(val file: File) : java.io.Closeable {
    private val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    private val renderer = PdfRenderer(descriptor)

    var isClosed = false
        private set

    fun countPages(): Int = if (isClosed) 0 else renderer.pageCount

    /** The width and height of page [index], in points. */
    @Synchronized
    fun pageSize(index: Int): Pair<Float, Float> = renderer.openPage(index).use { it.width.toFloat() to it.height.toFloat() }

    /** Draws page [index] [size] wide on white into [out] as a JPEG; a file already there is reused. */
    @Synchronized
    fun renderPage(index: Int, size: RenderSize, out: File): File {
        if (out.exists()) return out
        renderer.openPage(index).use { page ->
            val bitmap = Bitmap.createBitmap(size.width, maxOf(1, size.width * page.height / page.width), Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            out.parentFile?.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, size.quality, it) }
        }
        return out
    }

    /** Page [index] drawn [width] x [height] over [backgroundColor]; null once closed. */
    @Synchronized
    fun renderBitmap(index: Int, width: Int, height: Int, backgroundColor: Int): Bitmap? {
        if (isClosed) return null
        return renderer.openPage(index).use { page ->
            Bitmap.createBitmap(maxOf(1, width), maxOf(1, height), Bitmap.Config.ARGB_8888).also {
                it.eraseColor(backgroundColor)
                page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            }
        }
    }

    override fun close() {
        if (isClosed) return
        isClosed = true
        renderer.close()
        descriptor.close()
    }
}

/**
 * Opens [file] of [project]; null when it can't be read. The platform's renderer opens no
 * password-protected file, whatever [password] is given.
 */
fun android.content.Context.openDocument(file: File, password: String, project: com.dorderio.app.model.Project): PdfDocument? =
    try {
        PdfDocument(file)
    } catch (e: Exception) {
        com.dorderio.core.util.logWarning("PDF of ${project.projectId} not opened (password given: ${password.isNotEmpty()}): ${e.message}")
        null
    }

/** Keeps the bitmap as the JPEG [name] in [dir] at [quality]. */
fun Bitmap.saveToFile(name: String, dir: File, quality: Int): File =
    File(dir, name).also { file -> file.outputStream().use { compress(Bitmap.CompressFormat.JPEG, quality, it) } }

/**
 * The pages of the PDF [file], read with PDFBox: -1 when [password] doesn't open it (none given for
 * a locked PDF, or a wrong one), -2 when it can't be read.
 */
fun getPdfPageCount(context: android.content.Context, file: File, password: String?): Int =
    try {
        org.apache.pdfbox.Loader.loadPDF(file, password.orEmpty()).use { it.numberOfPages }
    } catch (e: org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException) {
        -1
    } catch (e: Exception) {
        com.dorderio.core.util.logWarning("Pages of ${file.name} not counted (password given: ${!password.isNullOrEmpty()}): ${e.message}")
        -2
    }
