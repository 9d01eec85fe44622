package com.dorderio.multiplatform.data.core.account.interceptor

import com.dorderio.multiplatform.data.core.util.INFO
import com.dorderio.multiplatform.data.core.util.logMessage
import result.ApiResult

/**
 * Runs a backend call and, when the backend says the session has expired (401), refreshes the
 * session with [refreshSession] and runs the call once more.
 */
class TokenExpiredHandler(private val refreshSession: suspend (reason: String) -> Boolean) {

    suspend fun <T> withTokenRefresh(path: String, method: String, call: suspend () -> ApiResult<T>): ApiResult<T> {
        val result = call()
        if (result !is ApiResult.Error || result.code != 401)
            return result
        logMessage(INFO, "Session expired on $method $path")
        return if (refreshSession("$method $path")) call() else result
    }
}
