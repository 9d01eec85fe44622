/*
 * Passes the project from VideoProject.createBlank to the callback once it returns.
 */
package com.dorderio.app.model

import android.content.Context

suspend fun createBlankProjectTo(context: Context, callback: (VideoProject) -> Unit) {
    callback(VideoProject.createBlank(context))
}
