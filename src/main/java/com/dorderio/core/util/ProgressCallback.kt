/*
 * Picasso callback that shows a progress view on creation and hides it on success or failure. It
 * then passes the outcome to the caller's optional callback, holding both weakly.
 */
package com.dorderio.core.util

import android.view.View
import com.squareup.picasso.Callback
import java.lang.ref.WeakReference

class ProgressCallback<T>(
    progress: View,
    caller: T?,
    private val callback: (T.(Boolean) -> Unit)? = null
) : Callback {
    private val progress = WeakReference(progress)
    private val caller = WeakReference(caller)

    init {
        progress.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        progress.get()?.visibility = View.INVISIBLE
    }

    override fun onSuccess() {
        hideProgress()
        // Skipped if the caller was collected or no callback was given.
        caller.get()?.let { callback?.invoke(it, true) }
    }

    override fun onError(e: Exception?) {
        hideProgress()
        caller.get()?.let { callback?.invoke(it, false) }
    }
}
