package com.dorderio.app.model

import android.content.Context
import java.io.File

suspend fun VideoProject.assembledVideoFile(context: Context, extension: String): File {
    val videosDir = VideoProject.getOutputFile(context, extension)

    // Separators are stripped so the title cannot point the file into a subdirectory of the output
    // folder.
    val baseFileName = title.replace(File.separator, "")
    var fileName = "$baseFileName.$extension"
    var i = 0

    // Look for a name that no part of the project uses and that can be written to
    while (true) {
        val fileNameTaken = parts.any { it.path?.substringAfterLast(File.separator) == fileName }

        if (!fileNameTaken) {
            val specificFile = File(videosDir, fileName)

            if (!specificFile.exists() || specificFile.canWrite())
                return File(videosDir, fileName)
        }

        // Suffixes count up from 1, so "Trip.mp4" is followed by "Trip-1.mp4", then "Trip-2.mp4".
        fileName = "$baseFileName-${++i}.$extension"
    }
}
