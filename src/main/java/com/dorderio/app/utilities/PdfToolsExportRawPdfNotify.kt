/*
 * Shows a toast telling the user that this PDF is already unlocked.
 */
package com.dorderio.app.utilities

import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

private suspend fun ToolbarActivity.notifyAlreadyUnlocked() {
    toast(R.string.this_pdf_is_already_unlocked)
}
