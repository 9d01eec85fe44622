/*
 * Shows a downloading progress dialog and ties its dismissal to cancelling the download call and
 * finishing the activity.
 */
package com.dorderio.app

import com.dorderio.wattpadcovers.R
import okhttp3.Call

class ShowDownloadingDialog : (FileConversionActivity, Call) -> Unit {
    override fun invoke(ac: FileConversionActivity, call: Call) {
        ac.showProgress(R.string.this_may_take_a_while, R.string.downloading_file)
        // If progressDialog is null, no listener is attached, so dismissing cannot cancel the
        // call.
        ac.progressDialog?.setOnDismissListener {
            call.cancel()
            ac.finish()
        }
    }

    companion object {
        /**
         * The class holds no state, so one shared instance serves every caller.
         */
        val instance = ShowDownloadingDialog()
    }
}
