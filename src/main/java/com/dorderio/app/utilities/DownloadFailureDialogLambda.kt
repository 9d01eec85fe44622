/*
 * Dialog action after a failed download that sets the shared retry flag and starts downloading the
 * same project again. Completion goes through DownloadFailureRetryWork, so the original callback
 * still receives the result.
 */
package com.dorderio.app.utilities

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Project
import com.dorderio.core.util.AlertBuilder
import kotlin.jvm.internal.Ref

class DownloadFailureDialogLambda(
    private val retrying: Ref.BooleanRef,
    private val context: Context,
    private val project: Project,
    private val alertCompat: AlertBuilder<out AlertDialog>,
    private val callback: suspend (Project?) -> Unit
) : (DialogInterface) -> Unit {

    override fun invoke(it: DialogInterface) {
        // This is set before the new download starts, so anything holding the same reference sees
        // the retry flag even while the download is running.
        retrying.element = true
        context.downloadProject(project, true, workCompleted = DownloadFailureRetryWork(alertCompat, callback))
    }
}
