/*
 * Inserts a produced part into the project's segments and refreshes the project, then on the UI
 * thread replaces the original segments with it and reports success; a null part only forwards the
 * error.
 */
package com.dorderio.app.model

import android.content.Context
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.onUiThread

class AddVideoOrImageSegment(
    private val position: Int,
    private val project: VideoProject,
    private val originalSegments: List<VideoPart>,
    private val callback: (p: VideoPart?, e: Throwable?) -> Unit
) {
    suspend fun AsyncContext<Context>.invoke(part: VideoPart?, e: Throwable?) {
        if (part != null) {
            // Positions outside 0..size append instead of throwing; e.g. position 5 with 3
            // segments appends at the end.
            if (position in 0..project.segments.size)
                project.segments.add(position, part)
            else
                project.segments.add(part)

            project.refresh(true)

            onUiThread {
                project.replaceSegment(originalSegments, null, part)
                callback.invoke(part, null)
            }
        } else {
            onUiThread {
                callback.invoke(null, e)
            }
        }
    }
}
