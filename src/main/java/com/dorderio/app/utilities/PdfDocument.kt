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

    override fun close() {
        if (isClosed) return
        isClosed = true
        renderer.close()
        descriptor.close()
    }
}
