/*
 * Sets the title view to the plus-GIF string followed by the beta string, but only when DORDERIO
 * or DORDERIO_PRO is available; otherwise the title stays as it is.
 */
package com.dorderio.app.fragments.library

import android.view.View
import android.widget.TextView
import com.dorderio.app.utilities.App
import com.dorderio.core.base.getString2
import com.dorderio.wattpadcovers.R

suspend fun BrandKitVideos.setAddGifTitle(v: View) {
    if (App.DORDERIO.isAvailableFor(this) || App.DORDERIO_PRO.isAvailableFor(this)) {
        val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "${getString2(R.string.plus_gif)} ${getString2(R.string.beta)}"
    }
}
