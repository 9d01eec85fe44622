/*
 * Shows the unsupported-operation string resource as a toast on the given activity.
 */
package com.dorderio.core.activity

import com.dorderio.core.R
import com.dorderio.core.util.toast

internal fun showUnsupportedOperationToast(activity: ToolbarActivity) {
    activity.toast(R.string.unsupported_operation)
}
