package com.dorderio.app.utilities

import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.setProgressMessage
import com.dorderio.wattpadcovers.R

internal object ShowFetchingFileDialog : (ToolbarActivity, String) -> Unit {
  override fun invoke(activity: ToolbarActivity, fileUrl: String) {
    // Does nothing when no progress dialog is showing; the message includes the file URL.
    activity.progressDialog?.setProgressMessage(getFormattedString(R.string.fetching_file_s, fileUrl))
  }
}
