/*
 * Activity callback that reports a successful result and closes the activity.
 */
package com.dorderio.app.fragments

import android.app.Activity
import android.content.Intent
import com.dorderio.core.base.runDelayed
import com.dorderio.core.util.RESULT_OK

class ExportPdfResultAction(private val options: ExportOptions, private val intent: Intent) : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        activity.setResult(options.RESULT_OK)
        activity.finish()

        // ExportPdfStartAction holds the finished activity and starts the stored intent from it
        // 500 ms later.
        runDelayed(500L, ExportPdfStartAction(activity, intent))
    }
}
