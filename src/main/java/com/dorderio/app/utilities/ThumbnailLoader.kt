/*
 * Loads the image at url at the size derived from a full thumbnail bitmap, crops it from the
 * top-start corner, and passes the holder and FullThumbnailSetter to fetch.
 */
package com.dorderio.app.utilities

import android.graphics.Bitmap
import android.view.Gravity
import com.dorderio.app.model.MediaItem
import com.dorderio.core.util.fetch
import com.dorderio.core.util.load

internal class ThumbnailLoader(private val url: String) : (LicensePayment.ViewHolder, Bitmap?) -> Unit {
    override fun invoke(holder: LicensePayment.ViewHolder, fullThumb: Bitmap?) {
        // A null full thumbnail skips loading entirely.
        fullThumb?.let { MediaItem.MediaVersion.sizeOf(it) }?.let {
            url.load().resize(it.width, it.height)
                    .centerCrop(Gravity.TOP or Gravity.START)
                    .fetch(holder, FullThumbnailSetter)
        }
    }
}
