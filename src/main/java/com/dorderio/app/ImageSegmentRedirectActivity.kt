/*
 * Opens an image handed in by an intent as an image-based video project redirect, flagged as an
 * image rather than a GIF, logging an analytics event and passing the picked item's URI to
 * handleUri.
 */
package com.dorderio.app

import com.dorderio.app.utilities.Analytics
import com.dorderio.core.util.ImageProvider
import com.dorderio.wattpadcovers.R

class ImageSegmentRedirectActivity : VideoProjectRedirectActivity() {
    override val fromGif = false

    override val fromImage = true

    override val permissionErrorId: Int
        get() = R.string.s_needs_access_to_your_gallery_for_you_to_use_your_images

    override fun handleFile() {
        Analytics.trackEvent("Open image segment")

        ImageProvider.handleIntent(
            intent,
            this,
            R.string.loading,
            {
                // A null result is passed on as null.
                handleUri(it?.uri)
            }
        )
    }
}
