/*
 * Puts the fetched file's text, formatted into the fetching_file_s string, into the activity's
 * progress dialog. Nothing happens if progressDialog is null.
 */
package com.dorderio.app

import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.setProgressMessage
import com.dorderio.wattpadcovers.R

class ShowFetchingFileDialog : (FileConversionActivity, String) -> Unit {
    override fun invoke(ac: FileConversionActivity, it: String) {
        (ac.progressDialog)?.setProgressMessage(getFormattedString(R.string.fetching_file_s, it))
    }

    companion object {
        val instance = ShowFetchingFileDialog()
    }
}
