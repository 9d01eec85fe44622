/*
 * Shows three toasts in a fixed order: the error title, then the error message, then a fixed
 * string resource.
 */
package com.dorderio.app.network

import android.content.Context
import com.dorderio.core.util.toast
import com.dorderio.core.util.toastRes
import com.dorderio.wattpadcovers.R

internal fun onFailureToast(context: Context, errorTitle: String, errorMessage: String) {
    toast(context, errorTitle)
    toast(context, errorMessage)
    toastRes(context, R.string.check_your_notifications_for_requested_download)
}
