package com.dorderio.app.widget

import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.VideoProject
import com.dorderio.app.utilities.Constants
import com.dorderio.app.widget.VideoAction.VideoActionCompanion

class VideoActionHostImpl(override var contextToAddResult: BrandKitContext?) : VideoActionCompanion {
    /**
     * Starts false, so only contextToAddResult affects the predicates until it is set.
     */
    override var publishToYouTube = false

    /** The extension that the result must have: a video file for a brand kit or YouTube, none otherwise. */
    val title: String?
        get() = if (contextToAddResult != null || publishToYouTube) Constants.videoExtensions["video"] else null

    /** The extension that [project] is put together in: the required one, else its own. */
    fun getFileName(project: VideoProject): String = title ?: project.extension
}
