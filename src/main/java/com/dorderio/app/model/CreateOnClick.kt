/*
 * Posts the cmdFabPressed event on click and ignores the given context.
 */
package com.dorderio.app.model

import android.content.Context

object CreateOnClick : (Context) -> Unit {
    override fun invoke(context: Context) {
        Event("cmdFabPressed").post()
    }
}
