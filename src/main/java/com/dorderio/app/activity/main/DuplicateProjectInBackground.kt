/*
 * Builds a copy of a video project in the background, copying its downloaded video files and
 * cloning its parts, then passes it with the given position to duplicatedProjectOnUi; failures
 * other than cancellation are reported and shown via showDuplicateError.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.VideoPart
import com.dorderio.app.model.VideoProject
import com.dorderio.app.utilities.Constants
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.withUiContext
import java.util.concurrent.CancellationException

suspend fun AsyncContext<Projects>.duplicateProjectInBackground(project: VideoProject, position: Int) {
    try {
        val newProject = VideoProject().apply {
            title = project.title.let {
                // Titles starting with the source formatId take the new project's formatId;
                // "Trip-2" becomes "Trip", while "Trip" stays as it is.
                if (it.startsWith(project.formatId))
                    formatId
                else if (it matches """.+?-[0-9]+""".toRegex())
                    it.substringBeforeLast('-')
                else
                    it
            }
            hasFormatAndDimensions = project.hasFormatAndDimensions
            description = project.description

            // Gives up without duplicating as soon as the fragment has no activity any more
            for (extension in Constants.videoExtensions.values.toList()) {
                // Being inside inline apply, each return exits the whole function, so no UI
                // callback runs.
                if (project.isDownloaded(weakRef.get()?.activity ?: return, extension)) {
                    val videoFile = project.download(weakRef.get()?.activity ?: return, extension)
                    val newMedia = download(weakRef.get()?.activity ?: return, extension)
                    // The copy takes the source file's last-modified time.
                    videoFile.copyTo(newMedia, overwrite = true).setLastModified(videoFile.lastModified())
                }
            }

            parts = project.parts.map(VideoPart::clone)
            printable = project.isPrintableProduct

            refreshDuration(document = false)
        }

        withUiContext { duplicatedProjectOnUi(position, newProject) }
    } catch (e: Throwable) {
        // Cancellation is rethrown so it ends the coroutine without an error message.
        if (e is CancellationException)
            throw e
        else
            dispatchThrowable(6, e)

        withUiContext { showDuplicateError(e) }
    }
}
