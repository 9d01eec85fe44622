package com.dorderio.app.network

import android.content.Intent

/**
 * The received string becomes handleUploadedPdf's first argument; the rest are fixed at construction.
 */
internal class PdfRetryCallback(private val service: PdfUploadService, private val path: String, private val name: String, private val pages: Int, private val intent: Intent) : (String) -> Unit {
    override fun invoke(p1: String) {
        service.handleUploadedPdf(p1, path, name, pages, intent, intent)
    }
}
