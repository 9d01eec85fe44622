/*
 * Shows the file-name progress message whenever activityRef yields an activity, with no running
 * check.
 */
package com.dorderio.app.utilities

import com.dorderio.core.base.getFormattedString
import com.dorderio.wattpadcovers.R

suspend fun ScheduledImport.showFetchingMessage(name: String) =
    activityRef.get()?.run {
        showProgress(getFormattedString(R.string.fetching_file_s, name))
    }
