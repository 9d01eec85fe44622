/*
 * Accepts a project only when the context has no brand kit waiting to receive the result.
 */
package com.dorderio.app.widget

import android.content.Context
import com.dorderio.app.model.VideoProject
import com.dorderio.app.widget.VideoAction.VideoActionCompanion

object VideoActionMyAssets : (VideoProject, Context) -> Boolean {
    /**
     * A context that is not a VideoActionCompanion casts to null, and null equals null, so the
     * check passes.
     */
    override fun invoke(project: VideoProject, context: Context) = (context as? VideoActionCompanion)?.contextToAddResult == null
}
