package com.dorderio.app.utilities

import com.dorderio.core.util.logInfo
import java.io.File
import kotlin.jvm.internal.Ref

fun cancelUpload(
    fallbackInProgress: Ref.BooleanRef,
    done: Ref.BooleanRef,
    logPath: String,
    completion: ((result: FileUpload, ident: String, url: String, broken: Boolean) -> Unit)?,
    cachedFile: File,
    url: String,
    key: String
) {
    // Cancels through the same finish path as completion, so done and fallback state are updated
    // once.
    finishSharedTransfer(
        fallbackInProgress,
        done,
        logPath,
        completion,
        cachedFile,
        FileUpload.CANCELED,
        url,
        key
    )
}

/**
 * Finishes an S3 upload once: does nothing when the fallback upload has taken over (it reports
 * its own end) or the upload already finished; else hands [state] to [completion] and removes the
 * cached copy.
 */
fun finishSharedTransfer(
    fallbackInProgress: Ref.BooleanRef,
    done: Ref.BooleanRef,
    logPath: String,
    completion: ((result: FileUpload, ident: String, url: String, broken: Boolean) -> Unit)?,
    cachedFile: File,
    state: FileUpload,
    url: String,
    key: String
) {
    if (fallbackInProgress.element || done.element) return
    done.element = true
    logInfo("Transfer state for $logPath: $state")
    completion?.invoke(state, url, key, false)
    cachedFile.removeFileIfInCache(logPath)
}
