/*
 * Delegates download-completion handling to handleDownloadFinished, passing only the context.
 */
package com.dorderio.app.network

import android.content.Context
import com.dorderio.app.utilities.handleDownloadFinished

fun OnDownload.executeDownloadFinished(
    context: Context,
) = handleDownloadFinished(
    context
)
