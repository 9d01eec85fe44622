/*
 * Opens PdfPasswordActivity for the status's item and passes the chosen action as its FileAction
 * ordinal under "index".
 */
package com.dorderio.app.fragments

import android.app.Activity

import com.dorderio.app.activity.PdfPasswordActivity
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.FileDownloadData
import com.dorderio.core.util.newIntent

class ConvertFilesOpenPdfPassword(private val status: FileDownloadData, private val action: FileAction) :
    (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        // Since an ordinal is sent, the value depends on the declaration order of FileAction.
        activity.startActivity(
            activity.newIntent<PdfPasswordActivity>(
                "item" to status.item,
                "index" to action.ordinal
            )
        )
    }
}
