/*
 * Reports a failed client-side download by passing the service a failure notice built from the
 * failed_to_download_s string and the project title.
 */
package com.dorderio.app.network

import android.content.Intent
import com.dorderio.app.model.Project
import com.dorderio.core.base.getFormattedString
import com.dorderio.wattpadcovers.R

fun renderOnClientFailed(
    service: DownloadProjectService,
    intent: Intent,
    requestId: String,
    project: Project
) {
    service.notifyFailed(
        intent,
        requestId,
        getFormattedString(R.string.failed_to_download_s, project.title)
    )
}
