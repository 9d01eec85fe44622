package com.dorderio.app.utilities

import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getFormattedString
import com.dorderio.wattpadcovers.R

/**
 * Unlike showFetchingMessage, this skips the progress message unless the activity is running.
 */
suspend fun ToolbarActivity.fetchingFileMessage(name: String) {
    if (isRunning())
        showProgress(getFormattedString(R.string.fetching_file_s, name))
}
