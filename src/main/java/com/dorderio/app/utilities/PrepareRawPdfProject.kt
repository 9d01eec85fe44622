package com.dorderio.app.utilities

import android.content.SharedPreferences
import com.dorderio.app.model.Project
import com.dorderio.core.base.getString
import com.dorderio.core.base.putLong
import java.io.File

/**
 * Stores the folder id for the file, if one is given, and returns whether the file exists along with its project:
 * built from the URL stored for the file's path if there is one, else from the file itself.
 */
fun prepareRawPdfProject(userPrefs: SharedPreferences, file: File, folderId: Long?, originalPath: String?): Pair<Boolean, Project> {
    // Stored values are keyed by file path, so a moved or renamed file finds none of them.
    val urlForPath = userPrefs.getString("prefsKeyUrlForPath_${file.path}")

    // Zero is treated like null and never overwrites a folder id stored earlier.
    if (folderId != null && folderId != 0L)
        userPrefs.putLong("prefsKeyPdfFolderIdForPath_${file.path}", folderId)

    // The project is built and returned even when the file is missing.
    val pdfOkayToOpen = file.exists()

    val pdfProject = if (urlForPath.isNotEmpty()) {
        Project.createProjectFromUrl(
            resultUrl = urlForPath,
            userPrefs = userPrefs,
            originalPath = originalPath.orEmpty(),
            folderId = folderId
        )
    } else {
        Project.createProject(
            format = file.path,
            userPrefs = userPrefs,
            documentName = file.name,
            resultUrl = file.path,
            originalPath = originalPath.orEmpty(),
            folderId = folderId
        )
    }

    return pdfOkayToOpen to pdfProject
}
