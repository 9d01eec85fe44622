/*
 * Runs the SSO check for a workspace as a no-argument function and handles the response in a
 * callback. On success it saves the workspace, closes the dialog and opens the SSO log-in screen
 * in a container activity with the returned address. On failure it calls the activity's log-in
 * with "sso" and shows an error. Either way, the progress view is hidden first.
 */
package com.dorderio.app

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.showError
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.base.putString
import com.dorderio.core.base.prefs
import com.dorderio.core.base.string
import com.dorderio.core.util.dismissSafely
import com.dorderio.core.util.updateVisibility
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref

class SsoLogInAction(
    private val dialog: AlertDialog,
    private val endpoint: String,
    private val env: String,
    private val progress: View,
    private val workspaceUrlStripped: Ref.ObjectRef<String>,
    private val activity: LandingActivity
) : () -> Unit {
    override fun invoke() {
        // The request is tied to the dialog's lifecycle scope.
        FirestarterK<String>(
            scope = dialog.lifecycleScope,
            url = endpoint,
            env = env,
            isRaw = true
        ) {
            progress.updateVisibility(View.GONE)

            // Only code 200 with a body counts as success, so any other code, even another 2xx,
            // takes the failure branch.
            if (it.code == 200 && it.body != null) {
                // The boxed workspace value is read when the response arrives, so this saves
                // whatever it holds then.
                prefs().putString("prefsKeySsoWorkspace", workspaceUrlStripped.element)
                dialog.dismissSafely()
                val title = string(R.string.log_in_via_sso)
                // The returned text (the SSO log-in address) is passed to the SSO log-in screen under the "text" key, with
                // the title as a separate extra.
                val url = it.body
                val intent = Screen.SSO_LOG_IN.asIntent()
                    .setClass(activity, ContainerActivity::class.java)
                    .putExtra("text", title)
                    .putExtra("item", bundleOf("text" to url))
                activity.startActivity(intent)
            } else {
                // Failure reports the "sso" attempt as false before showing the error.
                activity.logIn("sso", false)
                activity.showError()
            }
        }
    }
}
