/*
 * Reports a throwable as it is to the crash reporter. Then it adds an analytics entry of the
 * throwable's message or class name and its stack trace.
 */
package com.dorderio.app

import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.CrashReporter
import com.dorderio.core.util.messageOrClassName
import com.dorderio.core.util.stackTraceString

object ErrorThrowableLogger : (Throwable) -> Unit {
    override fun invoke(tr: Throwable) {
        CrashReporter.logException(tr)
        Analytics.addLogEntry("${tr.messageOrClassName} ### ${tr.stackTraceString}", "#AA0000")
    }
}
