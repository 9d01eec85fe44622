/*
 * Dialog button handler that opens the billing help page and, once that page closes, finishes
 * MainActivity through FinishAfterBillingHelp.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.Constants
import com.dorderio.core.util.openUrl

class OpenBillingHelp(private val activity: MainActivity) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        openBillingHelp(dialog)
    }

    private fun openBillingHelp(it: DialogInterface) {
        // The path is appended with no separator, so the help center URL, like the fallback, has
        // to end in a slash.
        activity.openUrl(
            "${Constants.helpCenterUrl() ?: "https://help.app.example/"}plans-billing",
            extraParams = App.extraParams(),
            onClosed = FinishAfterBillingHelp(activity)
        )
    }
}
