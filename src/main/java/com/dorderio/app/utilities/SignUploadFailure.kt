/*
 * Handles a failed request to sign the upload by logging the response status and starting the
 * fallback upload instead. Every other parameter is passed to beginFallbackUpload unchanged, so
 * the fallback flag, the progress value and the call reference stay shared with the rest of the
 * upload.
 */
package com.dorderio.app.utilities

import com.dorderio.app.network.ApiResponse
import com.dorderio.core.util.logWarning
import java.io.File
import kotlin.jvm.internal.Ref
import okhttp3.Call
import org.json.JSONObject

fun signUploadFailure(
    response: ApiResponse<JSONObject>,
    logPath: String,
    fallbackInProgress: Ref.BooleanRef,
    key: String,
    baseKey: String,
    url: String,
    cachedFile: File,
    folder: String,
    fileName: String,
    mimeType: String,
    userId: String,
    hash: String,
    projectId: String,
    progressValue: Ref.FloatRef,
    progress: ((Float) -> Boolean)?,
    completion: ((result: FileUpload, ident: String, url: String, broken: Boolean) -> Unit)?,
    callRef: Ref.ObjectRef<Call?>
) {
    // Only the response status is used, in this log line. Nothing is reported to completion here.
    logWarning("Could not sign upload, ${response.status}: $logPath")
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
