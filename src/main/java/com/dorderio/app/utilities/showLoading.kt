/*
 * Shows the activity's progress indicator with the loading string resource.
 */
package com.dorderio.app.utilities

import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.wattpadcovers.R

private fun showLoading(activity: ToolbarActivity) {
    activity.showProgress(R.string.loading)
}
