/*
 * Resolves a Typeface for a font file. An existing file is read from disk, and a missing file with
 * a web URL is downloaded asynchronously through FetchCallback. Any other case is logged as a
 * broken font. The disk and broken-font results reach the callback through the handler.
 */
package com.dorderio.app.utilities

import android.graphics.Typeface
import android.os.Handler
import android.util.Log
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.isWebUrl
import com.dorderio.core.util.logError
import okhttp3.Request
import java.io.File
import java.util.concurrent.CancellationException

fun fetchInternal(fontFile: File, handler: Handler, url: String, ttfUrl: String, callback: (Typeface?) -> Unit) {
    fontFile.parentFile?.mkdirs()

    if (fontFile.exists()) {
        val typeface: Typeface? = try {
            Typeface.createFromFile(fontFile)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not reported as a font load failure.
            throw e
        } catch (e: Throwable) {
            // 6 is the error log priority
            dispatchThrowable(Log.ERROR, e)
            null
        }

        handler.post { callback(typeface) }
    } else if (url.isWebUrl()) {
        val request = Request.Builder().url(url).build()
        val downloadFile = Fonts.getFontCacheFile(url.fileNameFromUrl(), true)
        httpClient().newCall(request).enqueue(FetchCallback(handler, callback, downloadFile, fontFile))
    } else {
        // ttfUrl is used only in this message, so the failure can be traced to its source.
        logError(Exception("Broken user font: $ttfUrl"))
        handler.post { callback(null) }
    }
}
