/*
 * Sends one HTTP request through requestOkHttp after logging its target, then wraps the outcome
 * with toApiResponse. A null or empty body gives null content. With grabRedirectUrl, the URL of
 * the request that produced the response replaces the body. Otherwise the body becomes a
 * JSONObject or JSONArray, or stays a plain string, and a parse failure gives null content.
 */
package com.dorderio.app.network

import com.dorderio.app.utilities.Analytics
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.runCatchingCancellable
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

internal suspend fun ApiImpl.executeRequest(
    env: String,
    endpoint: String,
    method: MethodType,
    params: HTTP_PARAMS,
    cookies: OldComplete<HTTP_PARAMS?>?,
    doNotAppendCredentials: Boolean,
    parseErrorResponse: Boolean,
    ignore403: Boolean,
    doubleTimeouts: Boolean,
    grabRedirectUrl: Boolean
): ApiResponse<Any?> {
    Analytics.logColored("$env$endpoint $method", "#26A69A")

    // The flags are passed straight to requestOkHttp, but grabRedirectUrl is not passed on and is
    // only checked below.
    val (responseStringData, response) = requestOkHttp(
        params,
        method,
        env,
        endpoint,
        cookies,
        doNotAppendCredentials,
        parseErrorResponse,
        ignore403,
        doubleTimeouts
    )
    return if (responseStringData == null) { // If response is unsuccessful or content is null
        logVerbose("new api - OkHTTP Response unsuccessful or empty: $endpoint $method")
        logVerbose("new api - status code: ${response.code} : $endpoint $method")
        toApiResponse(null, method, env, endpoint, response)
    } else if (responseStringData.isEmpty()) { // if content length is zero
        logVerbose("No content in response for: $endpoint $method")
        toApiResponse(null, method, env, endpoint, response)
    } else {
        if (grabRedirectUrl) {
            // The body is still read in this branch, because an empty or null body returns
            // earlier, before the URL is taken.
            toApiResponse(response.request.url.toString(), method, env, endpoint, response) // return the URL the request ended up at
        } else {
            // Any exception thrown while parsing is turned into null by getOrNull, so malformed
            // JSON such as "{" gives null content rather than the raw text.
            val content: Any? = runCatchingCancellable {
                val contentString = responseStringData

                val tokener = JSONTokener(contentString).nextValue()

                // nextValue reads only the first value, so a body of "42" yields a number, and
                // content becomes the original string "42".
                if (tokener is JSONObject || tokener is JSONArray) {
                    tokener
                } else {
                    // Fall back to plain text
                    contentString
                }
            }.getOrNull()

            toApiResponse(content, method, env, endpoint, response)
        }
    }
}
