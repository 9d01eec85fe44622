/*
 * Posts the cmdTryAnimation event on click and ignores the given context.
 */
package com.dorderio.app.model

import android.content.Context

object AnimateOnClick : (Context) -> Unit {
    override fun invoke(context: Context) {
        Event("cmdTryAnimation").post()
    }
}
