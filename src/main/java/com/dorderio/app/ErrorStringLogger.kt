/*
 * Logs a plain error message to the crash reporter and to analytics, tagged "#AA0000".
 */
package com.dorderio.app

import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.CrashReporter

object ErrorStringLogger : (String) -> Unit {
    override fun invoke(msg: String) {
        CrashReporter.log(msg)
        Analytics.addLogEntry(msg, "#AA0000")
    }
}
