/*
 * Sets up a dialog for project creation with blocks under the retry and cancel labels, hiding
 * progress as it does so. Retry shows progress, pings a public host and then the studio host, and
 * recreates the project from the parent's stored arguments only when both return data and the
 * fragment is still attached. If the studio host fails, support is offered with the given reason.
 */
package com.dorderio.app.fragments

import a0.b.a.f.a.b
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.toLogString
import com.dorderio.app.utilities.offerSupport
import com.dorderio.core.util.isAttached
import com.dorderio.core.util.log
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import com.dorderio.core.base.stringRes

internal class RetryDialogCallback(private val parent: ProjectCreationCallback, private val reason: String) : (a0.b.a.a<out AlertDialog>) -> Unit {
    override fun invoke(alert: a0.b.a.a<out AlertDialog>) {
        with (alert as b) {
            c(R.string.retry) {
                parent.templates.setProgressVisibility(View.VISIBLE)
                FirestarterK<String>(parent.templates.activity, "https://www.google.com", body = "") { g ->
                    log("www.google.com ping ${g.message}: ${toLogString(g.data)}")
                    // No data from the first ping is treated as no connection, and the studio host
                    // is never tried.
                    if (g.data == null) {
                        parent.templates.setProgressVisibility(View.GONE)
                        parent.templates.toast(R.string.please_check_your_connection)
                    } else {
                        FirestarterK<String>(parent.templates.activity, "https://studio.example", body = "") {
                            log("studio.example ping ${it.message}: ${toLogString(it.data)}")
                            // Set as soon as the studio ping answers, whether or not it returned
                            // data.
                            parent.templates.hasRefreshed = true
                            if (it.data == null) {
                                parent.templates.setProgressVisibility(View.GONE)
                                parent.templates.activity?.offerSupport(reason, stringRes(R.string.please_check_your_connection))
                            } else if (parent.templates.isAttached()) {
                                parent.templates.createProjectFromTemplate(parent.position, parent.templateId, parent.premium, parent.usingCredit, parent.action)
                            }
                        }
                    }
                }
            }

            a(android.R.string.cancel) {}
        }

        parent.templates.setProgressVisibility(View.GONE)
    }
}
