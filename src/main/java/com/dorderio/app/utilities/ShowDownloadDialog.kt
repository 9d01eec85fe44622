/*
 * Callback that marks heavy processing as started, shows a downloading progress dialog and ties
 * that dialog's dismissal to the OkHttp call.
 */
package com.dorderio.app.utilities

import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref
import okhttp3.Call

class ShowDownloadDialog(private val heavyProcessing: Ref.BooleanRef, private val andDo: (() -> Unit)?)
    : (ToolbarActivity, Call) -> Unit {

    override fun invoke(fileOf: ToolbarActivity, call: Call) {
        heavyProcessing.element = true

        fileOf.showProgress(R.string.this_may_take_a_while, R.string.downloading_file)

        // Only set when a dialog exists; dismissal cancels the call, then runs andDo.
        fileOf.toolbarDialog?.setOnDismissListener {
            call.cancel()
            andDo?.invoke()
        }
    }
}
