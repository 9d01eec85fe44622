/*
 * Forwards a finished download to showDownloaded, adding the receiver's print order, project and
 * pages.
 */
package com.dorderio.app.network

import android.content.Context
import com.dorderio.app.model.Folder

fun OnDownload.notifyDownloadedResult(
    context: Context,
    downloadId: Long?,
    url: String,
    path: String,
    processedPaths: List<String>,
    requestId: String,
    sharing: Boolean,
    projectFolder: Folder
) = OnDownload.showDownloaded(
    context,
    downloadId,
    url,
    path,
    processedPaths,
    if (path in processedPaths) {
        // The project title is passed only when path is already in processedPaths: path "a" with
        // processedPaths ["a"] gives the title, and ["b"] gives null.
        project.title
    } else {
        null
    },
    requestId,
    sharing,
    printOrder,
    project,
    pages,
    projectFolder
)
