/*
 * Adds a warning message to analytics only, tagged "#FFC300".
 */
package com.dorderio.app

import com.dorderio.app.utilities.Analytics

object WarningStringLogger : (String) -> Unit {
    override fun invoke(msg: String) {
        Analytics.addLogEntry(msg, "#FFC300")
    }
}
