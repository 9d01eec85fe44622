/*
 * Toasts a generic request failure, then reports the refresh as failed.
 */
package com.dorderio.app.fragments.template

import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

suspend fun GeneratedTemplates.showRequestError() {
    toast(R.string.we_could_not_process_your_request_at_this_time)
    onRefreshFailed()
}
