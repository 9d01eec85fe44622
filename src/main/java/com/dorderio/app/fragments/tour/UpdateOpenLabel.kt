package com.dorderio.app.fragments.tour

import com.dorderio.app.utilities.App
import com.dorderio.core.util.setTextRes
import com.dorderio.wattpadcovers.R

/**
 * Switches the label to "open" when the advertised app is already installed.
 */
suspend fun MoreAppsTour.updateOpenLabel(app: App?)
{
    if (app == null)
        return

    // The label stays unchanged if the app isn't installed or the view is null.
    if (app.isInstalled(this))
        tvOpen?.setTextRes(R.string.open)
}
