/*
 * Passes the merged PDF file to the given suspending callback.
 */
package com.dorderio.app.utilities

import java.io.File

private suspend fun mergeCallback(callback: suspend (File?) -> Unit, mergedPdf: File) {
    callback(mergedPdf)
}
