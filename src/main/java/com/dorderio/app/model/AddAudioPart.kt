/*
 * Posts a cmdAddVideoPart event carrying the project and part, then reports the part to the
 * callback with no error.
 */
package com.dorderio.app.model

import android.content.Context

class AddAudioPart(
    private val project: VideoProject,
    private val part: VideoPart,
    private val callback: (p: VideoPart?, e: Throwable?) -> Unit
) {
    suspend fun Context.invoke() {
        Event("cmdAddVideoPart", data = project, extra = part).post()

        callback.invoke(part, null)
    }
}
