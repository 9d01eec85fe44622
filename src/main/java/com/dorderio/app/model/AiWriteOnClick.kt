/*
 * Posts the cmdTryAiWrite event on click and ignores the given context.
 */
package com.dorderio.app.model

import android.content.Context

object AiWriteOnClick : (Context) -> Unit {
    override fun invoke(context: Context) {
        Event("cmdTryAiWrite").post()
    }
}
