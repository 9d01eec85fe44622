/*
 * Tracks a View PDF analytics event with its source, page count and rounded file size, flushes
 * analytics, then opens ViewerActivity with the project serialized as JSON. The file size is read
 * on ioDispatcher, and if that block yields null the size is sent as -1. If activity is null,
 * nothing is launched.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.fileSize
import com.dorderio.app.utilities.flushAnalytics
import com.dorderio.core.util.WithDispatcher
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.newIntent
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import java.io.File
import kotlin.math.roundToLong

internal suspend fun Projects.viewPdfAction(project: Project, pendingRc: Boolean) {
    Analytics.track(
        "View PDF",
        mapOf(
            "via" to viaSource(),
            "pages" to project.numPages.toString(),
            "size_mb" to (WithDispatcher(ioDispatcher) {
                fileSize(File(project.path)).roundToLong()
            } ?: -1L).toString()
        )
    )

    flushAnalytics()

    // Progress is hidden here only when the caller passes pendingRc.
    if (pendingRc)
        setProgressVisibility(View.GONE)

    startActivity(
        newIntent(
            activity ?: return,
            ViewerActivity::class.java,
            "argProject" to project.toJsonString(),
            "argSkipEditingOptions" to (Firebase.remoteConfig.getString("editing_options") != "existing")
        )
    )
}
