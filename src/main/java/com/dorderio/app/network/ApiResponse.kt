package com.dorderio.app.network

import org.json.JSONObject

/**
 * The answer of one backend call: the parsed content ([data]: a JSONObject, a JSONArray, plain text
 * or null) and the HTTP [status]. The other names are the ones its readers use for the same two
 * values.
 */
class ApiResponse<out T>(val data: T?, val status: Int) {
    val result: T? = data
    val json: T? = data
    val body: T? = data
    val jSend: T? = data

    val code: Int get() = status
    val statusCode: Int get() = status
    val responseCode: Int get() = status
    val error: Int get() = status

    val success: Boolean get() = status in 200..299
    /** Whether the call gave up waiting for the backend. */
    val timedOut: Boolean get() = status == TIMEOUT
    /** No answer came: the device had no connection or the request timed out. */
    val isConnectionError: Boolean get() = com.dorderio.app.network.isConnectionError(status)
    val isSuccessful: Boolean get() = success
    val isError: Boolean get() = !success
    /** A refusal of the request (4xx) rather than a failure of the backend. */
    val warning: Boolean get() = status in 400..499

    val text: String? get() = data as? String ?: data?.toString()
    val jsonObject: JSONObject? get() = data as? JSONObject
    /** Whether the backend could not be reached at all. */
    val serverUnreachable: Boolean get() = isConnectionError(status)
    val message: String? get() = (data as? JSONObject)?.optString("message")?.takeIf { it.isNotEmpty() } ?: text
    val responseString: String get() = "$status: ${data?.toString() ?: "no content"}"

    operator fun component1(): T? = data
    operator fun component2(): Int = status

    override fun toString() = "ApiResponse($responseString)"
}
