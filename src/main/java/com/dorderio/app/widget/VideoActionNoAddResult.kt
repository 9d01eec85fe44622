/*
 * Accepts when the context neither has a brand kit target for the result nor has YouTube
 * publishing requested.
 */
package com.dorderio.app.widget

import android.content.Context
import com.dorderio.app.model.VideoProject
import com.dorderio.app.widget.VideoAction.VideoActionCompanion

object VideoActionNoAddResult : (VideoProject, Context) -> Boolean {
    /**
     * If the cast fails, let yields null, and null != true makes the predicate accept.
     */
    override fun invoke(project: VideoProject, context: Context) = (context as? VideoActionCompanion)?.let { it.contextToAddResult != null || it.publishToYouTube } != true
}
