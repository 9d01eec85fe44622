/*
 * Reports an error to the crash reporter as a new Exception with the message and the throwable as
 * its cause. Then it adds an analytics log entry of the message, the throwable's text and its raw
 * stack trace.
 */
package com.dorderio.app

import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.CrashReporter
import com.dorderio.core.util.messageOrClassName
import com.dorderio.core.util.stackTraceString

object CrashAndAnalyticsErrorLogger : (String, Throwable) -> Unit {

    override fun invoke(msg: String, tr: Throwable) {
        logToCrashAndAnalytics(msg, tr)
    }

    fun logToCrashAndAnalytics(msg: String, tr: Throwable) {
        CrashReporter.logException(Exception(msg, tr))
        Analytics.addLogEntry("$msg ### ${tr.messageOrClassName} ### ${tr.stackTraceString}", "#AA0000")
    }
}
