/*
 * Video variant of the project redirect: neither image nor GIF, with a gallery-access permission
 * message, handing the picked video's uri and path to handleUri.
 */
package com.dorderio.app

import com.dorderio.app.utilities.Analytics
import com.dorderio.core.util.VideoProvider
import com.dorderio.wattpadcovers.R

class VideoSegmentRedirectActivity : VideoProjectRedirectActivity() {
    override val fromImage = false

    override val fromGif = false

    override val permissionErrorId get() = R.string.s_needs_access_to_your_gallery_for_you_to_use_your_videos

    override fun handleFile() {
        // Track received event
        Analytics.track("Open video")

        VideoProvider.handleResult(intent, this, R.string.loading, true) {
            // A null result passes null for both.
            handleUri(it?.uri, it?.file?.path)
        }
    }
}
