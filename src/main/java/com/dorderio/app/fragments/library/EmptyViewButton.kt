/*
 * Wires the empty-view button. If an app is available, a click redirects to that app's add-video
 * target, passing the company id as a query parameter. If neither app is available, the button
 * text changes and a click opens the DORDERIO editor instead.
 */
package com.dorderio.app.fragments.library

import android.widget.TextView
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.openEditor
import com.dorderio.app.utilities.redirect
import com.dorderio.core.util.setTextResource
import com.dorderio.core.util.toKeyString
import com.dorderio.wattpadcovers.R

suspend fun BrandKitVideos.bindEmptyViewButton(bUseDorderio: TextView) {
    // PRO is checked first, so it wins when both apps are available.
    val app = if (App.DORDERIO_PRO.isAvailableFor(this)) {
        App.DORDERIO_PRO
    } else if (App.DORDERIO.isAvailableFor(this)) {
        App.DORDERIO
    } else {
        null
    }

    if (app != null) {
        bUseDorderio.setOnClickListener {
            activity?.redirect(app, "${RedirectTarget.ADD_VIDEO.toKeyString()}?company=${brandKitViewModel.companyId}")
        }
    } else {
        bUseDorderio.setTextResource(R.string.get_dorderio_for_free)
        bUseDorderio.setOnClickListener {
            activity?.openEditor(App.DORDERIO.packageId(), "video editing")
        }
    }
}
