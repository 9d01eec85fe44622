/*
 * Streams a file as an OkHttp request body and reports the uploaded fraction through a shared
 * float and an optional callback that can cancel the transfer. The done and fallback flags are
 * shared with the other upload helpers. This class uses them only to end a cancelled upload
 * through finishSharedTransfer.
 */
package com.dorderio.app.utilities

import com.dorderio.core.util.logVerbose
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

class ProgressRequestBody(
    private val file: File,
    private val mediaType: String,
    private val url: String,
    private val key: String,
    private val progressValue: Ref.FloatRef,
    private val logPath: String,
    private val progress: ((Float) -> Boolean)?,
    private val fallbackInProgress: Ref.BooleanRef,
    private val done: Ref.BooleanRef,
    private val completion: ((result: FileUpload, ident: String, url: String, broken: Boolean) -> Unit)?
) : RequestBody() {
    override fun contentLength(): Long = file.length()

    /** MIME type of this upload. */
    override fun contentType(): MediaType? = mediaType.toMediaTypeOrNull()

    /**
     * Copies the file in 2048-byte reads straight into the sink's buffer and flushes after each
     * read, so progress follows the bytes handed on. For example, a 5000-byte file reports 0.4096,
     * then 0.8192, then 1.0.
     */
    override fun writeTo(sink: BufferedSink) {
        var cancelled = false
        file.source().use { source ->
            var uploaded: Long = 0
            var read: Long = source.read(sink.buffer, (1024 * 2).toLong())

            while (read != -1L) {
                uploaded += read
                progressValue.element = uploaded.toFloat() / file.length()


                logVerbose("Upload progress: ${String.format(Locale.US, "%.2f", progressValue.element * 100)}% : $logPath")

                sink.flush()

                // A progress callback returning false cancels the upload
                if (progressValue.element <= 1F) {
                    // A null callback never cancels, because null compared with false is false.
                    if (progress?.invoke(progressValue.element) == false) {
                        cancelled = true
                        break
                    }
                }

                read = source.read(sink.buffer, (1024 * 2).toLong())
            }
        }

        // Cancellation is reported after the file source is closed. writeTo still returns
        // normally, and the done flag set in finishSharedTransfer keeps UploadCallback from
        // reporting the response again.
        if (cancelled) {
            finishSharedTransfer(
                fallbackInProgress,
                done,
                logPath,
                completion,
                file,
                FileUpload.CANCELED,
                url,
                key
            )
        }
    }
}
