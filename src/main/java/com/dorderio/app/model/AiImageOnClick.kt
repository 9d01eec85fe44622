/*
 * Posts the cmdTryAiImage event on click and ignores the given context.
 */
package com.dorderio.app.model

import android.content.Context

object AiImageOnClick : (Context) -> Unit {
    override fun invoke(context: Context) {
        Event("cmdTryAiImage").post()
    }
}
