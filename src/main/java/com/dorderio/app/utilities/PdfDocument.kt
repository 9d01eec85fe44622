package com.dorderio.app.utilities

import android.graphics.Bitmap
import android.graphics.Color
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.PDFRenderer
import java.awt.image.BufferedImage
import java.io.File

/** An open PDF file, read and drawn with PDFBox (Robolectric, the app's host here, has no PdfRenderer); [close] frees it. */
class PdfDocument(val file: File) : java.io.Closeable {
    private val document = Loader.loadPDF(file)
    private val renderer = PDFRenderer(document)

    var isClosed = false
        private set

    fun countPages(): Int = if (isClosed) 0 else document.numberOfPages

    /** The width and height of page [index], in points. */
    @Synchronized
    fun pageSize(index: Int): Pair<Float, Float> = document.getPage(index).mediaBox.let { it.width to it.height }

    /** Draws page [index] [size] wide on white into [out] as a JPEG; a file already there is reused. */
    @Synchronized
    fun renderPage(index: Int, size: RenderSize, out: File): File {
        if (out.exists()) return out
        val (width, height) = pageSize(index)
        val bitmap = draw(index, size.width, maxOf(1, (size.width * height / width).toInt()), Color.WHITE)
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, size.quality, it) }
        return out
    }

    /** Page [index] drawn [width] x [height] over [backgroundColor]; null once closed. */
    @Synchronized
    fun renderBitmap(index: Int, width: Int, height: Int, backgroundColor: Int): Bitmap? =
        if (isClosed) null else draw(index, maxOf(1, width), maxOf(1, height), backgroundColor)

    private fun draw(index: Int, width: Int, height: Int, backgroundColor: Int): Bitmap {
        val (pageWidth, pageHeight) = pageSize(index)
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
        image.createGraphics().run {
            // The renderer clears the page to the background first.
            background = java.awt.Color(backgroundColor, true)
            renderer.renderPageToGraphics(index, this, width / pageWidth, height / pageHeight)
            dispose()
        }
        return Bitmap.createBitmap(image.getRGB(0, 0, width, height, null, 0, width), width, height, Bitmap.Config.ARGB_8888)
    }

    @Synchronized
    override fun close() {
        if (isClosed) return
        isClosed = true
        document.close()
    }
}

/**
 * Opens [file] of [project]; null when it can't be read. It opens no password-protected file,
 * whatever [password] is given.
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
