/*
 * Posts cmdStartPdfEdit with flag set to true and ignores the context.
 */
package com.dorderio.app.model

import android.content.Context

object EditPdfOnClick : (Context) -> Unit {
    override fun invoke(context: Context) {
        Event("cmdStartPdfEdit", flag = true).post()
    }
}
