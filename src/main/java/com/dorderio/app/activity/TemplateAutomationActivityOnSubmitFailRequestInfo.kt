/*
 * Adds details of a failed request to a given JSON object: the request parameters when present,
 * the HTTP status and the response body.
 */
package com.dorderio.app.activity

import com.dorderio.app.network.ApiResponse
import org.json.JSONObject

internal class TemplateAutomationActivityOnSubmitFailRequestInfo(
    private val joFailedRequestParams: JSONObject?,
    private val result: ApiResponse<Any>
) : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        joFailedRequestParams?.let { jo ->
            it.put("request_params", jo)
        }

        it.put("http_status", result.status)
        val data = result.data
        // For a JSON body, its roles array is stored if present, else the whole object; any other
        // body is stored as its string.
        it.put("http_result", if (data is JSONObject) data.optJSONArray("roles") ?: result.data else data?.toString())
    }
}
