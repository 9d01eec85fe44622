/*
 * Contact-support click action: opens support from the team's activity, if present, passing
 * addRevokeResult so the revoke status and data are appended.
 */
package com.dorderio.app.fragments

import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.contactSupport
import org.json.JSONObject

internal class RevokeInvitationSupportAction(private val team: Team, private val response: ApiResponse<JSONObject?>) : () -> Unit {
    override fun invoke() {
        team.activity?.contactSupport(append = RevokeInvitationAddRevokeResult(response)::addRevokeResult)
    }
}
