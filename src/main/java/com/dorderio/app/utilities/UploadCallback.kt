/*
 * Receives the outcome of the S3 upload call and decides how the upload ends. A successful
 * response finishes the shared transfer as COMPLETED. A network failure or an unsuccessful status
 * hands the same file, keys and shared refs on to a fallback upload. Each branch first checks the
 * shared done flag, so a result that arrives after the upload was already finished or cancelled is
 * ignored.
 */
package com.dorderio.app.utilities

import com.dorderio.app.network.firestarterBodyText
import com.dorderio.core.util.logError
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class UploadCallback(
    private val done: Ref.BooleanRef,
    private val logPath: String,
    private val fallbackInProgress: Ref.BooleanRef,
    private val key: String,
    private val baseKey: String,
    private val url: String,
    private val cachedFile: File,
    private val folder: String,
    private val fileName: String,
    private val mimeType: String,
    private val userId: String,
    private val hash: String,
    private val projectId: String,
    private val progressValue: Ref.FloatRef,
    private val progress: ((Float) -> Boolean)?,
    private val completion: ((result: FileUpload, ident: String, url: String, broken: Boolean) -> Unit)?,
    private val callRef: Ref.ObjectRef<Call?>
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // This is skipped once done is set, for example after a progress callback cancelled the
        // body, so no fallback starts for an upload that was already reported.
        if (!done.element) {
            logUploadFailure(e, logPath, false)
            startFallbackUpload(
                fallbackInProgress,
                key,
                baseKey,
                url,
                cachedFile,
                folder,
                logPath,
                fileName,
                mimeType,
                userId,
                hash,
                projectId,
                progressValue,
                progress,
                completion,
                callRef
            )
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!done.element && response.isSuccessful) {
            // finishSharedTransfer also returns early while the fallback is in progress, so a late
            // success does not end a running fallback.
            finishSharedTransfer(
                fallbackInProgress,
                done,
                logPath,
                completion,
                cachedFile,
                FileUpload.COMPLETED,
                url,
                key
            )
        } else if (!done.element) {
            // The error body is read before the response is closed below, and it may be null.
            val error = response.body?.string().firestarterBodyText()
            logError(Exception("Upload failed with error, ${response.code} for $logPath: $error"))
            beginFallbackUpload(
                fallbackInProgress,
                key,
                baseKey,
                url,
                cachedFile,
                folder,
                logPath,
                fileName,
                mimeType,
                userId,
                hash,
                projectId,
                progressValue,
                progress,
                completion,
                callRef
            )
        }
        // The response is closed on every path, including the ignored ones, so its connection is
        // released.
        response.close()
    }
}
