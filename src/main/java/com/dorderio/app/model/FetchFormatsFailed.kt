/*
 * Shows the could_not_fetch_templates string as a toast through the repository's context.
 */
package com.dorderio.app.model

import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

private suspend fun FormatsRepository.fetchFormatsFailed() {
    context.toast(R.string.could_not_fetch_templates)
}
