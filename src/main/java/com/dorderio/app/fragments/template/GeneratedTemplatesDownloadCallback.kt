/*
 * Handles the HTTP reply for the generated-templates zip. A failure or non-success status logs,
 * shows an error and ends the refresh, while a readable body stream goes to
 * downloadGeneratedTemplates on a background dispatcher in the fragment's lifecycle scope.
 */
package com.dorderio.app.fragments.template

import androidx.lifecycle.lifecycleScope
import com.dorderio.app.utilities.showError
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.doAsync
import com.dorderio.core.util.logInfo
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.lang.ref.WeakReference

class GeneratedTemplatesDownloadCallback(
    val generatedTemplates: GeneratedTemplates,
    val weakTemplates: WeakReference<GeneratedTemplates>,
    val refresh: Boolean,
    val limit: Int
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        logInfo(e)

        generatedTemplates.showError()
        generatedTemplates.finishRefresh()
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            response.close()
            // The response is closed first because onFailure only gets the call and exception.
            onFailure(call, IOException("Unexpected code $response"))
            return
        }

        val inputStream = response.body?.byteStream()

        if (inputStream != null) {
            // If the weak reference is cleared the response is closed and nothing is parsed;
            // otherwise the stream stays open for the async work.
            weakTemplates.get().also { if (it == null) response.close() }?.let { templates ->
                templates.doAsync(scope = generatedTemplates.lifecycleScope, dispatcher = backgroundDispatcher()) {
                    downloadGeneratedTemplates(inputStream, templates, refresh, limit)
                }
            }
        }
        else
            throw IOException("Unexpected response $response")
    }
}
