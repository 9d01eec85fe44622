package com.dorderio.app.widget

import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.widget.VideoAction.VideoActionCompanion

class VideoActionHostImpl(override var contextToAddResult: BrandKitContext?) : VideoActionCompanion {
    /**
     * Starts false, so only contextToAddResult affects the predicates until it is set.
     */
    override var publishToYouTube = false
}
