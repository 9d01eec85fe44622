/*
 * Configures an alert builder after a failed download by adding a download button and an empty
 * cancel handler; an instance is passed wherever a function on the builder is expected.
 */
package com.dorderio.app.utilities

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Project
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.onCancel
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

internal class ShowDownloadFailureAlert(
    private val retrying: Ref.BooleanRef,
    private val context: Context,
    private val project: Project,
    private val callback: suspend (Project?) -> Unit
) : (AlertBuilder<out AlertDialog>) -> Unit {
    override fun invoke(alert: AlertBuilder<out AlertDialog>) {
        // The retry handler gets the same retrying flag reference, the builder itself and the
        // caller's callback, unchanged.
        alert.positiveButton(
            R.string.download,
            ShowDownloadFailureRetry(retrying, context, project, alert, callback)
        )
        // Cancelling the dialog needs no extra handling
        alert.onCancel { }
    }
}
