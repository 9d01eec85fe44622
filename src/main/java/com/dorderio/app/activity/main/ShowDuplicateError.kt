/*
 * Hides progress, then shows the contact error dialog tagged duplicate_video with the failure, but
 * only while activity is non-null.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.utilities.showContactErrorDialog

internal fun Projects.showDuplicateError(e: Throwable) {
    setProgressVisibility(View.GONE)
    (activity ?: return).showContactErrorDialog("duplicate_video", e)
}
