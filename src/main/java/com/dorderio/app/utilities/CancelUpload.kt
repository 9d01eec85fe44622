package com.dorderio.app.utilities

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
