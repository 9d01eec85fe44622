/*
 * Adds a rate action as the positive button and a share action as the negative button to the
 * alert; both handlers mark the project as rated.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.core.util.negativeButton
import com.dorderio.core.util.positiveButton
import com.dorderio.wattpadcovers.R
import com.dorderio.core.util.AlertBuilder

internal class ReportPdfAlert(private val editor: DesignEditorActivity) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(it: AlertBuilder<DialogInterface>) {
        it.positiveButton(R.string.rate, ReportPdfRate(editor))
        it.negativeButton(R.string.share, ReportPdfShare(editor))
    }
}
