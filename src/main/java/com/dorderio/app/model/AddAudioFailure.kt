/*
 * Delivers the captured throwable to the callback, with a null part, when invoked on a Context.
 */
package com.dorderio.app.model

import android.content.Context

class AddAudioFailure(
    private val callback: (p: VideoPart?, e: Throwable?) -> Unit,
    private val t: Throwable
) {
    suspend fun Context.invoke() {
        callback.invoke(null, t)
    }
}
