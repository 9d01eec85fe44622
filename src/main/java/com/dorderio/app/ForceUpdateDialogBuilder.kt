package com.dorderio.app

import androidx.appcompat.app.AlertDialog
import com.dorderio.app.utilities.openAppStorePage
import com.dorderio.core.util.AlertBuilder
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

class ForceUpdateDialogBuilder(
    private val finishOnDismiss: Ref.BooleanRef,
    private val activity: RedirectActivity
) {
    fun buildUpdateDialog(alertCompat: AlertBuilder<AlertDialog>) {
        alertCompat.positiveButton(R.string.update_now) {
            // Shared flag, cleared so dismissing the dialog no longer finishes the activity; the
            // activity finishes below once the store page is opened.
            finishOnDismiss.element = false
            activity.openAppStorePage()
            activity.finish()
        }
    }
}
