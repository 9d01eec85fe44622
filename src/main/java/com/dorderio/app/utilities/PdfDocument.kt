package com.dorderio.app.utilities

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

    override fun close() {
        if (isClosed) return
        isClosed = true
        renderer.close()
        descriptor.close()
    }
}
