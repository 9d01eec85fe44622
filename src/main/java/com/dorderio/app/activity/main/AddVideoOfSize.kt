/*
 * Adds the given video to the editor canvas at whatever size this callback is later invoked with.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.model.Media
import com.dorderio.app.model.Size

internal class AddVideoOfSize(private val editor: DesignEditorActivity, private val video: Media, private val flow: MediaPickingFlow) : (Size) -> Unit {
    override fun invoke(size: Size) {
        editor.addVideoToCanvas(video, size)
    }
}
