package com.dorderio.app.fragments.template

import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

private fun GeneratedTemplates.showRequestError() {
    toast(R.string.we_could_not_process_your_request_at_this_time)
    // Ends the refresh even on failure so the screen stops refreshing.
    onRefreshFinished()
}
