package com.dorderio.app.network.model

/**
 * The outcome of a backend call that the caller needs in one of two forms: the parsed [Success.value],
 * or the HTTP [Error.code] with the error body the server gave.
 */
sealed class ApiResult<D, E> {
    class Success<D, E>(val value: D) : ApiResult<D, E>()

    class Error<D, E>(val code: Int, val error: E?) : ApiResult<D, E>() {
        /** The error as a caller's message reports it. */
        val exception: String get() = "$code: ${error ?: "no content"}"
    }

    fun isSuccess() = this is Success
}
