package com.dorderio.app.utilities

import android.graphics.Typeface
import android.os.Handler
import android.util.Log
import com.dorderio.core.util.logDebug
import com.dorderio.core.util.logException
import com.dorderio.core.util.logThrowable
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * A callback to execute once a font has finished downloading
 *
 * @property callback [Typeface] on success, `null` on failure
 * @property cacheFile The partial download file to write to
 * @property targetFile The file to rename [cacheFile] to on completion
 */
internal class FetchCallback(
    private val handler: Handler,
    private val callback: (Typeface?) -> Unit,
    private val cacheFile: File,
    private val targetFile: File
) : Callback {
    companion object {
        /**
         * These lambdas are posted to the handler, so the callback runs on the handler's thread
         * rather than the network thread.
         */
        private fun postNullCallback(callback: (Typeface?) -> Unit) = handler@ {
            callback(null)
        }

        private fun postTypefaceCallback(callback: (Typeface?) -> Unit, typeface: Typeface?) = handler@ {
            callback(typeface)
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        logException(e)
        handler.post(postNullCallback(callback))
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        // A non-success status closes the response and reports failure before anything is
        // written.
        if (!response.isSuccessful) {
            response.close()
            onFailure(call, IOException("Unexpected code $response"))
            return
        }

        response.headers.let { headers ->
            headers.size.let { size ->
                (0 until size).forEach {
                    logDebug("${headers.name(it)}: ${headers.value(it)}")
                }
            }
        }

        // The download goes to cacheFile first. `use` closes the sink even if copying throws.
        cacheFile.sink().buffer().use {
            Fonts.copyFromSource(it, response.body?.source() ?: throw IOException("Unexpected response $response"))
        }

        val typeface = if (cacheFile.exists()) {
            // The rename result is ignored, and targetFile is loaded either way.
            cacheFile.renameTo(targetFile)

            try {
                Typeface.createFromFile(targetFile)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                logThrowable(Log.ERROR, e)

                null
            }
        } else {
            null
        }

        handler.post(postTypefaceCallback(callback, typeface))
    }
}
