/*
 * Hides progress, shows the refresh button if the layout has it, then shows an error message.
 */
package com.dorderio.app.activity

import android.view.View
import com.dorderio.app.utilities.showErrorMessage
import com.dorderio.wattpadcovers.R

internal suspend fun TemplateAutomationActivity.showError() {
    setProgressVisibility(View.GONE)

    findViewById<View>(R.id.bRefresh)?.run {
        visibility = View.VISIBLE
    }

    showErrorMessage(this)
}
