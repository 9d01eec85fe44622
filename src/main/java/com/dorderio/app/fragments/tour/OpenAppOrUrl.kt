package com.dorderio.app.fragments.tour

import android.content.Intent
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.openApp
import com.dorderio.core.util.toUri
import com.dorderio.core.util.withNewTask

/**
 * Opens the app if it is installed, otherwise views the given URL.
 */
suspend fun MoreAppsTour.openAppOrUrl(app: App?, url: String)
{
    // A null app falls back to the URL.
    if (app?.isInstalled(this) == true)
        // Does nothing when there is no activity.
        activity?.openApp(app)
    else
        startActivity(Intent(Intent.ACTION_VIEW, url.toUri()).withNewTask())
}
