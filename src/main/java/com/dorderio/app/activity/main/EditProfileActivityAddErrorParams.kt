/*
 * Builds the error details attached to a support request after a profile update fails, writing
 * into the JSONObject it is handed.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.network.ApiResponse
import org.json.JSONObject

internal class EditProfileActivityAddErrorParams(
    private val reasonSuffix: String?,
    private val result: ApiResponse<Any>?
) : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        // With suffix "photo" and status 500 the reason is update_profile_photo_500; each missing
        // part drops out along with its underscore.
        it.put(
            "reason",
            "update_profile${if (reasonSuffix != null) "_$reasonSuffix" else ""}${if (result != null) "_${result.status}" else ""}"
        )
        if (result != null)
            it.put("http_status", result.status).put("http_result", result.result)
    }
}
