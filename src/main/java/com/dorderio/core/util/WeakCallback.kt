/*
 * Wraps a Picasso Callback that holds its caller only weakly. It invokes the lambda with true on
 * success or false on error, unless the caller has already been collected.
 */
package com.dorderio.core.util

import com.squareup.picasso.Callback
import java.lang.ref.WeakReference

class WeakCallback<T>(caller: T?, private val callback: T.(Boolean) -> Unit) : Callback {
    private val caller = WeakReference<T?>(caller)

    override fun onSuccess() {
        caller.get()?.let {
            callback(it, true)
        }
    }

    override fun onError(e: Exception?) {
        caller.get()?.let {
            callback(it, false)
        }
    }
}
