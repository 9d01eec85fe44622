/*
 * Callback that sets a fetching-file message, formatted with the title, on the activity's progress
 * dialog; it does nothing when toolbarDialog is null.
 */
package com.dorderio.app.utilities

import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.setProgressMessage
import com.dorderio.wattpadcovers.R

object ShowFetchingFileDialog : (ToolbarActivity, String) -> Unit {
    override fun invoke(fileOf: ToolbarActivity, title: String): Unit {
        fileOf.toolbarDialog?.setProgressMessage(R.string.fetching_file_s.getFormattedString(title))
    }
}
