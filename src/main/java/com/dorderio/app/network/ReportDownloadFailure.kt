/*
 * Reports a failed download through the service's failure display, with a formatted message that
 * includes the project title.
 */
package com.dorderio.app.network

import android.content.Intent
import com.dorderio.app.model.Project
import com.dorderio.core.base.getFormattedString
import com.dorderio.wattpadcovers.R

suspend fun reportDownloadFailure(
    service: DownloadProjectService,
    it: Intent,
    requestId: String,
    project: Project,
) {
    service.showFailure(it, requestId, getFormattedString(R.string.failed_to_download_s, project.title))
}
