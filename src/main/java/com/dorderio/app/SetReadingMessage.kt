package com.dorderio.app

import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.setProgressMessage
import com.dorderio.wattpadcovers.R

/** Shows which file is being read; given to `resolveFileAndName` in [collectFilesForConversion]. */
object SetReadingMessage : (FileConversionActivity, String) -> Unit {
    /**
     * Nothing is shown when there is no progress dialog.
     */
    override fun invoke(activity: FileConversionActivity, name: String) {
        with(activity) {
            progressDialog?.setProgressMessage(getFormattedString(R.string.trying_to_read_s, name))
        }
    }
}
