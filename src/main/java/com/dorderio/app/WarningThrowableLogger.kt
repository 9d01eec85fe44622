/*
 * Adds a throwable's message or class name and its stack trace to analytics as a "#FFC300" entry,
 * without crash reporting.
 */
package com.dorderio.app

import com.dorderio.app.utilities.Analytics
import com.dorderio.core.util.messageOrClassName
import com.dorderio.core.util.stackTraceString

object WarningThrowableLogger : (Throwable) -> Unit {
    override fun invoke(tr: Throwable) {
        Analytics.addLogEntry("${tr.messageOrClassName} ### ${tr.stackTraceString}", "#FFC300")
    }
}
