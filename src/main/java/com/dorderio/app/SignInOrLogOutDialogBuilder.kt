/*
 * Adds a positive button that clears the shared finish-on-dismiss flag, redirects with the uri to
 * the log-out target and finishes the activity once that is done.
 */
package com.dorderio.app

import androidx.appcompat.app.AlertDialog
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.isNotLoggedIn
import com.dorderio.app.utilities.isOfflineMode
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.setOnDismiss
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

class SignInOrLogOutDialogBuilder(
    private val finishOnDismiss: Ref.BooleanRef,
    private val activity: RedirectActivity,
    private val uri: String
) {
    fun buildSignInOrLogOutDialog(alertCompat: AlertBuilder<AlertDialog>) {
        // Label reads sign_in only when logged in and not offline, otherwise log_out; either runs
        // the same log-out redirect.
        alertCompat.positiveButton(if (!isNotLoggedIn() && !isOfflineMode()) R.string.sign_in else R.string.log_out) {
            finishOnDismiss.element = false
            RedirectTarget.LOG_OUT.redirect(activity, uri, andDo = { activity.finish() })
        }
        // Dismissing the dialog runs nothing.
        alertCompat.setOnDismiss(NoOpDismissListener.instance)
    }
}
