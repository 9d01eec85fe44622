/*
 * Polls a generated page image URL every three seconds until it exists, attempts run out, or its
 * Project.PINGING entry is cleared. Early iterations may regenerate the page image and move the
 * watch to the new URL. Returns true when found, false on timeout, and null when cancelled.
 */
package com.dorderio.app.model

import com.dorderio.app.Dorderio
import com.dorderio.app.utilities.pingUrl
import com.dorderio.core.util.logVerbose
import kotlinx.coroutines.delay

suspend fun runPingingCycleForGeneratedImage(iteration: Int, urlToWatch: String, project: Project, projectPage: ProjectPage, regenerated: Boolean, pageNumber: Int, desiredImageSize: String?): Boolean? {
    // Iterations 1 to 14 ping, with 3-second delays between them, so the timeout comes after about
    // 42 seconds.
    val iterationsToWait = 3 * 5
    var regenerated = regenerated
    var urlToWatch = urlToWatch

    logVerbose("Check ping cycle: $iteration, image: $urlToWatch")

    // Iteration 1 regenerates pages older than three minutes or created without opening, and
    // iteration 3 retries if nothing was regenerated yet.
    val shouldCheckForRegeneration =
        if (iteration == 1)
            project.isOlderThanMinutes(projectPage.modified, 3f) || project.wasCreatedWithoutOpening
        else
            iteration == 3 && !regenerated

    if (shouldCheckForRegeneration && Project.PINGING[urlToWatch] == true) {
        Dorderio.repository.regeneratePageImage(project.encodedId, pageNumber, projectPage.id)?.let { newUrl ->
            regenerated = true
            if (newUrl != urlToWatch && newUrl.isNotEmpty()) {
                // Replace the image with the new version
                projectPage.url = newUrl
                val newImageToWatch = if (desiredImageSize == null) projectPage.getUrlOfSize("/877/") else projectPage.getUrlOfSize(desiredImageSize)
                val oldUrlToWatch = urlToWatch

                // If the old entry was already gone, pinging was cancelled.
                if (Project.PINGING.remove(oldUrlToWatch) != true) {
                    return null
                } else {
                    urlToWatch = newImageToWatch

                    Project.PINGING[urlToWatch] = true
                }
            }
        }
    }

    // On the last iteration the entry is removed, so it does not linger after the timeout.
    if ((if (iteration == iterationsToWait) Project.PINGING.remove(urlToWatch) else Project.PINGING[urlToWatch]) == true) {
        if (iteration == iterationsToWait)
            return false
        else {
            val urlExists = pingUrl(urlToWatch)
            if (urlExists)
                // Removing the entry claims the success, and if it was already removed, the result
                // is cancellation.
                return if (Project.PINGING.remove(urlToWatch) == true) true else null

            if (Project.PINGING[urlToWatch] == true) {
                delay(3000L)
                return runPingingCycleForGeneratedImage(iteration + 1, urlToWatch, project, projectPage, regenerated, pageNumber, desiredImageSize)
            }
        }
    }

    return null
}
