package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.wattpadcovers.R
import org.jetbrains.anko.AlertBuilder

internal class ReportPdfAlert(private val editor: DesignEditorActivity) : (AlertBuilder<DialogInterface>) -> Unit {
    /**
     * Attaches the rate and share handlers under their string labels. Both handlers mark the
     * project as rated.
     */
    override fun invoke(it: AlertBuilder<DialogInterface>) {
        it.c(R.string.rate, ReportPdfRate(editor))
        it.e(R.string.share, ReportPdfShare(editor))
    }
}
