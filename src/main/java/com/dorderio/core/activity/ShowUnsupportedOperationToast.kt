package com.dorderio.core.activity

import res.R

/**
 * Shows the unsupported_operation string resource as a toast on this activity.
 */
internal fun showUnsupportedOperationToast(activity: ToolbarActivity) {
    com.dorderio.core.util.toast(activity, R.string.unsupported_operation)
}
