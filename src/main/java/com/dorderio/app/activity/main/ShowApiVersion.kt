/*
 * Writes the result of an API version request into a preference title, placed below the given
 * version and environment text.
 */
package com.dorderio.app.activity.main

import androidx.preference.Preference
import com.dorderio.app.network.ApiResponse
import org.json.JSONObject

class ShowApiVersion(
    private val versionCode: Preference?,
    private val versionAndEnvironment: String
) : suspend (ApiResponse<JSONObject>) -> Unit {
    override suspend fun invoke(result: ApiResponse<JSONObject>) {
        // Without a body the title ends in "API version: failed (500)" for a 500 reply; a null
        // preference makes the call do nothing.
        versionCode?.title = "$versionAndEnvironment\nAPI version: ${result.body?.getString("version") ?: "failed"} (${result.body?.getString("hash") ?: result.code})"
    }
}
