/*
 * Activity callback that opens the support contact flow through contactSupport, passing a
 * ConvertFilesErrorReason built from the same download status as the append argument.
 */
package com.dorderio.app.fragments

import android.app.Activity
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.utilities.contactSupport

internal class ConvertFilesContactSupport(private val status: FileDownloadData) : Function1<Activity, Unit> {
    fun showSupportError(onActionClick: Activity) {
        onActionClick.contactSupport(append = ConvertFilesErrorReason(status))
    }

    override fun invoke(p1: Activity) = showSupportError(p1)
}
