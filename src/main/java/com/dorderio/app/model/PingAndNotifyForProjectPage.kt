package com.dorderio.app.model

import com.dorderio.core.util.logVerbose

/**
 * Registering the URL marks this ping as active; removing it from pingingUrls elsewhere cancels
 * the cycle.
 */
suspend fun pingAndNotifyForProjectPage(url: String, project: Project, projectPage2: ProjectPage, desiredImageSize: String?, pageNumber: Int) {
    Project.PINGING[url] = true

    // A null result means cancellation, so no event is sent; true and false both notify, differing
    // only in hasBeenPublished.
    when (runPingingCycleForGeneratedImage(1, url, project, projectPage2, false, pageNumber, desiredImageSize)) {
        null -> logVerbose("PING CANCELLATION FINISHED $url")
        true -> {
            logVerbose("IMAGE IS NOW READY AFTER PING $url")
            Event("cmdOnTheFlyJpegIsNowThere", projectPage2.projectId, hasBeenPublished = true, projectPageId = projectPage2.id).send()
        }
        false -> {
            logVerbose("PING FAILED FOR $url")
            Event("cmdOnTheFlyJpegIsNowThere", projectPage2.projectId, hasBeenPublished = false, projectPageId = projectPage2.id).send()
        }
    }
}
