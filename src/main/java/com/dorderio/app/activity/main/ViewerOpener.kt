/*
 * Opens a project in ViewerActivity with editing options skipped, and logs a "View PDF" analytics
 * event with page count and file size in MB, launched on the main dispatcher in the lifecycle
 * scope.
 */
package com.dorderio.app.activity.main

import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.sizeInMb
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.newIntent
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.roundToLong
import kotlinx.coroutines.launch

class ViewerOpener(private val projects: Projects) : (Project) -> Unit {
    override fun invoke(project: Project) {
        projects.lifecycleScope.launch(mainDispatcher) {
            Analytics.trackEvent("View PDF", mapOf(
                "via" to projects.analyticsVia(),
                "pages" to project.numPages.toString(),
                "size_mb" to (try {
                    // If the file size can't be read, the error is reported and -1 is logged.
                    File(project.path).sizeInMb().roundToLong()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    dispatchThrowable(6, e)
                    -1L
                }).toString()
            ))
        }

        // Without an attached activity nothing is opened, though the analytics launch was already
        // started.
        projects.activity?.let {
            projects.startActivity(newIntent(it, ViewerActivity::class.java,
                "argProject" to project.toJson(),
                "argSkipEditingOptions" to true
            ))
        }
    }
}
