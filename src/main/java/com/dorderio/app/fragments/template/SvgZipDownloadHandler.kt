/*
 * Runs once the zip link check ends: on success it queues an OkHttp request for svgZipUrl with a
 * callback that parses the reply, otherwise it shows an error and ends the refresh.
 */
package com.dorderio.app.fragments.template

import com.dorderio.app.utilities.httpClient
import com.dorderio.app.utilities.showError
import okhttp3.Request
import java.lang.ref.WeakReference

class SvgZipDownloadHandler(val svgZipUrl: String, val refresh: Boolean, val limit: Int) {
    suspend fun GeneratedTemplates.invoke(success: Boolean) {
        if (success) {
            val weakTemplates = WeakReference(this)

            val request = Request.Builder()
                .url(svgZipUrl)
                .build()

            httpClient().newCall(request).enqueue(GeneratedTemplatesDownloadCallback(this, weakTemplates, refresh, limit))
        } else {
            showError()
            finishRefresh()
        }
    }
}
