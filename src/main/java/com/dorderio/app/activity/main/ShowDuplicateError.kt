package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.utilities.showContactErrorDialog

internal fun Projects.showDuplicateError(e: Throwable) {
    setProgressVisibility(View.GONE)
    // Progress hides even when detached; the dialog needs an activity.
    showContactErrorDialog(activity ?: return, "duplicate_video", e)
}
