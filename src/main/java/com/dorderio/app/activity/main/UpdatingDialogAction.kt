/*
 * Shows a non-cancelable updating progress dialog on the activity, sets its percentage from the
 * stored fraction, and attaches the dismiss listener.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.setProgressValue
import com.dorderio.wattpadcovers.R
import java.util.concurrent.CancellationException

internal class UpdatingDialogAction(
    private val activity: EditProfileActivity,
    private val progress: Float,
    private val onDismiss: DialogInterface.OnDismissListener
) : () -> Unit {
    override fun invoke() {
        // Nothing happens when the activity reports it cannot show progress.
        if (activity.canShowProgress()) {
            try {
                activity.showProgress(R.string.updating, cancelable = false)
                // The fraction is scaled and truncated, so 0.426 becomes 42. Nothing is set if
                // progressDialog is null.
                activity.progressDialog?.setProgressValue((progress * 100).toInt())
                activity.progressDialog?.setOnDismissListener(onDismiss)
            } catch (e: Throwable) {
                // Cancellation is rethrown so it still propagates, and any other failure is only
                // logged.
                if (e is CancellationException) throw e
                // 6 is the error log priority
                dispatchThrowable(6, e)
            }
        }
    }
}
