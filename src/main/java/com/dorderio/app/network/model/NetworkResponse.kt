package com.dorderio.app.network.model

/**
 * The outcome of a backend call whose content the caller reads as [Success.data]; any failure is a
 * [Fail] with its [Fail.error], and one the server answered with an HTTP status is an [Error].
 */
sealed class NetworkResponse<out T> {
    class Success<T>(val data: T) : NetworkResponse<T>()

    open class Fail(val error: String?) : NetworkResponse<Nothing>() {
        override fun toString() = error ?: "unknown error"
    }

    class Error(val code: Int, error: String?) : Fail("$code: ${error ?: "no content"}")

    val isSuccess: Boolean get() = this is Success
}
