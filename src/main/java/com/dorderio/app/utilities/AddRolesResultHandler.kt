/*
 * Copies the HTTP status and result of a roles request into a given JSON object under the keys
 * roles_http_status and roles_http_result, so a caller can record both in one call.
 */
package com.dorderio.app.utilities

import com.dorderio.app.network.ApiResponse
import org.json.JSONObject

class AddRolesResultHandler(
    private val unlockResult: ApiResponse<Any>,
) : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        it.put("roles_http_status", unlockResult.status)
        unlockResult.value.let { result ->
            when (result) {
                is JSONObject -> {
                    // If the object has no "roles" array, the whole response object is stored
                    // instead.
                    it.put("roles_http_result", result.optJSONArray("roles") ?: unlockResult.value)
                }
                else -> {
                    it.put("roles_http_result", result?.toString())
                }
            }
        }
    }
}
