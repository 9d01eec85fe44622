/*
 * Gives dialogs a default handler for dismissing a could-not-load-url alert. Implementers supply
 * the context, deep link, alert builder and a shared finish flag. On dismiss the handler clears
 * the flag, then opens the deep link through openUri with an error string resource and this app's
 * package name. It passes a callback that finishes the hosting activity unless that activity is a
 * SignIn.
 */
package com.dorderio.app.utilities

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import com.dorderio.app.SignIn
import com.dorderio.core.base.getActivity
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.openUri
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

internal interface CouldNotLoadUrlDismissListener {
    fun onCouldNotLoadUrlDismiss(dialog: DialogInterface) {
        // The flag is a shared Ref, so clearing it here is seen by every other holder of the same
        // cell.
        finishOnDismiss.element = false
        context.openUri(deepLink.toString(), R.string.could_not_load_url, null, context.packageName) {
            // Only a non-SignIn host is finished; no activity means nothing is finished.
            if (context.getActivity() !is SignIn)
                context.getActivity()?.finish()
        }
    }

    val finishOnDismiss: Ref.BooleanRef
    val context: Context
    val deepLink: Uri
    val alertCompat: AlertBuilder<androidx.appcompat.app.AlertDialog>
}
