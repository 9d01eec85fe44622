/*
 * Loads the project at the status path and converts it with the given action; when loadProject
 * returns null, nothing is converted.
 */
package com.dorderio.app.fragments

import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.network.PdfConvertService

internal suspend inline fun ConvertFiles.convertStatusProject(status: FileDownloadData, convertAction: PdfConvertService.Action) {
    loadProject(status.path())?.let { project ->
        convertProject(convertAction, project)
    }
}
