package com.dorderio.app.network.model

import com.dorderio.app.network.ApiResponse
import org.json.JSONObject

/**
 * A backend call whose result can't be used: the parameters that were sent, the response, and the key
 * of the message that tells the user (null for the generic one).
 */
class ApiException(
    cause: Throwable,
    val header: JSONObject? = null,
    val response: ApiResponse<*>,
    val errorMessageKey: String? = null
) : Exception(cause.message, cause) {
    fun result(): ApiResponse<*> = response

    fun details(): String? = errorMessageKey
}
