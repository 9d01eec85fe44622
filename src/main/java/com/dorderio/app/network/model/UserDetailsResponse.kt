package com.dorderio.app.network.model

import com.dorderio.app.network.ApiResponse
import org.json.JSONObject

/** The signed-in user's details as the server gave them, or the failed answer. */
sealed class UserDetailsResponse {
    class Success(val response: ApiResponse<JSONObject>) : UserDetailsResponse()

    class Fail(val errorResult: ApiResponse<*>?) : UserDetailsResponse()
}
