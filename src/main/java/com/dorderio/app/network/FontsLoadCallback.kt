/*
 * Callback run with a network-availability flag. When the network is available it logs a warning
 * and runs the intent through handleIntent again. Otherwise it reports an error for the request.
 */
package com.dorderio.app.network

import android.content.Intent
import com.dorderio.core.base.getString2
import com.dorderio.core.util.logWarning
import com.dorderio.wattpadcovers.R

private class FontsLoadCallback(val service: DownloadProjectService, val intent: Intent, val requestId: String) : (Boolean) -> Unit {
    override fun invoke(networkAvailable: Boolean) {
        if (networkAvailable) {
            logWarning("Unable to load Google fonts")
            service.handleIntent(intent)
        } else
            service.showError(intent, requestId, getString2(R.string.could_not_access_google_fonts))
    }
}
