/*
 * Unzips a downloaded template archive and passes it, with the refresh flag and limit, to
 * processTemplateEntries. Any failure other than cancellation is logged as a warning, then the UI
 * thread shows an error and finishes the refresh.
 */
package com.dorderio.app.fragments.template

import android.util.Log
import com.dorderio.app.utilities.showError
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.uiThread
import com.dorderio.core.util.useSuspending
import java.io.InputStream
import java.util.concurrent.CancellationException
import java.util.zip.ZipInputStream

suspend fun AsyncContext<GeneratedTemplates>.downloadGeneratedTemplates(input: InputStream, templates: GeneratedTemplates, refresh: Boolean, limit: Int) {
    val failure = try {
        ZipInputStream(input).useSuspending { zis ->
            zis.processTemplateEntries(templates, this, refresh, limit)
        }
        null
    } catch (e: Throwable) {
        // Cancellation is rethrown so coroutine cancellation propagates instead of being reported
        // as a failed download.
        if (e is CancellationException) throw e
        // Logged as a warning with stack trace
        logThrowable(Log.WARN, e)
        e
    }

    if (failure != null) {
        uiThread {
            it.showError()
            it.finishRefresh()
        }
    }
}
