package com.dorderio.app.utilities

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.positiveButton

/**
 * Adds an "update now" button to whatever alert it is given, and clicking it runs UpdateNowClickListener.
 */
internal class UpdateNowAlert(private val activity: Activity) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alert: AlertBuilder<AlertDialog>) {
        alert.positiveButton(com.dorderio.wattpadcovers.R.string.update_now, UpdateNowClickListener(activity))
    }
}
