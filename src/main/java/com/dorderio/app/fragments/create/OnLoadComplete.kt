package com.dorderio.app.fragments.create

import android.view.View

/**
 * Called once a load for an [ImageViewer] is done: hides its progress indicator and re-enables its action button.
 */
val OnLoadComplete = { viewer: ImageViewer, _: Boolean ->
    viewer.setProgressVisibility(View.GONE)
    viewer.actionButton()?.isEnabled = true
}
