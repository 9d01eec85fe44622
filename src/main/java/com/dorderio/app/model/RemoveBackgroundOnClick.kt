/*
 * Posts the cmdStartBackgroundRemoval event on click and ignores the given context.
 */
package com.dorderio.app.model

import android.content.Context

object RemoveBackgroundOnClick : (Context) -> Unit {
    override fun invoke(context: Context) {
        Event("cmdStartBackgroundRemoval").post()
    }
}
