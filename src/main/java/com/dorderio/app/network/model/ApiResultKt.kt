/*
 * Chainable callbacks for ApiResult: onSuccess and onFailure run only for the matching case and
 * return the receiver, while onFinally always runs.
 */
package com.dorderio.app.network.model

inline fun <D, E> ApiResult<D, E>.onSuccess(block: (D) -> Unit) = this.also {
    if (this is ApiResult.Success) block(value)
}

inline fun <D, E> ApiResult<D, E>.onFailure(block: (code: Int, error: E?) -> Unit) = this.also {
        if (this is ApiResult.Error) block(code, error)
    }

inline fun <D, E> ApiResult<D, E>.onFinally(block: () -> Unit) {
    block()
}
