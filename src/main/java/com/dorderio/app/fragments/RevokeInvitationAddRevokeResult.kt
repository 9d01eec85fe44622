/*
 * Writes a revoke response's status code, inside the reason string, and its data as http_result
 * into a given JSON object.
 */
package com.dorderio.app.fragments

import com.dorderio.app.network.ApiResponse
import org.json.JSONObject

internal class RevokeInvitationAddRevokeResult(private val response: ApiResponse<JSONObject?>) {
    fun addRevokeResult(joData: JSONObject) {
        joData.put("reason", "team_sharing_revoke_${response.statusCode}")
            .put("http_result", response.data)
    }
}
