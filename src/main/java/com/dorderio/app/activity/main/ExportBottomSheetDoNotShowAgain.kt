/*
 * Alert builder hook that adds an OK positive button wired to ExportBottomSheetOkListener; the
 * view argument is ignored.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.positiveButton

internal object ExportBottomSheetDoNotShowAgain : Function2<AlertBuilder<*>, View, Unit> {
    override operator fun invoke(builder: AlertBuilder<*>, view: View) {
        builder.positiveButton(android.R.string.ok, ExportBottomSheetOkListener)
    }
}
