/*
 * Sends an error to analytics as one string: the caller's message, the throwable's message or
 * class name, and its formatted stack trace, joined by ###.
 */
package com.dorderio.app

import com.dorderio.app.utilities.Analytics
import com.dorderio.app.network.formatForLog
import com.dorderio.core.util.messageOrClassName
import com.dorderio.core.util.stackTraceString

object AnalyticsErrorLogger : (String, Throwable) -> Unit {

    override fun invoke(msg: String, tr: Throwable) {
        logToAnalytics(msg, tr)
    }

    fun logToAnalytics(msg: String, tr: Throwable) {
        Analytics.logError("$msg ### ${tr.messageOrClassName} ### ${tr.stackTraceString.formatForLog()}")
    }
}
