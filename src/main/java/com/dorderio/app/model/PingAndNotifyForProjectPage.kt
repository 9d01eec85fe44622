/*
 * Runs the ping cycle for a page image and sends a cmdOnTheFlyJpegIsNowThere event whose
 * hasBeenPublished flag tells whether the image appeared.
 */
package com.dorderio.app.model

import com.dorderio.core.util.logVerbose

suspend fun pingAndNotifyForProjectPage(url: String, project: Project, projectPage: ProjectPage, desiredImageSize: String?, pageNumber: Int) {
    // The cycle keeps going only while this entry is true, so it must be set first.
    Project.PINGING[url] = true

    when (runPingingCycleForGeneratedImage(1, url, project, projectPage, false, pageNumber, desiredImageSize)) {
        // Null means the pinging entry was removed before the cycle finished, so no event is sent.
        null -> logVerbose("PING CANCELLATION FINISHED $url")
        true -> {
            logVerbose("IMAGE IS NOW READY AFTER PING $url")
            Event("cmdOnTheFlyJpegIsNowThere", projectPage.projectId, hasBeenPublished = true, projectPageId = projectPage.id).send()
        }
        false -> {
            logVerbose("PING FAILED FOR $url")
            Event("cmdOnTheFlyJpegIsNowThere", projectPage.projectId, hasBeenPublished = false, projectPageId = projectPage.id).send()
        }
    }
}
