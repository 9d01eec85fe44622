/*
 * When invoked, opens a purchase support contact for the workspace's activity, attaching the
 * reason together with the HTTP status and error text given at construction.
 */
package com.dorderio.app.fragments

import com.dorderio.app.utilities.Support
import com.dorderio.app.utilities.contactSupport

class UpdateWorkspaceFailed(
    private val workspace: UpdateWorkspace,
    private val status: Int,
    private val error: String
) : (() -> Unit) {

    override fun invoke() {
        showContactSupport()
    }

    private fun showContactSupport() {
        // If the workspace has no activity, no support contact is shown.
        workspace.activity?.contactSupport(Support.PURCHASE) {
            it.put("reason", "update_workspace")
            it.put("http_status", status)
            it.put("http_result", error)
        }
    }

}
