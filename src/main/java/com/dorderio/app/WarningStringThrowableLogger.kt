/*
 * Logs a message with a throwable to Analytics as one colored line, as a (String, Throwable) ->
 * Unit function.
 */
package com.dorderio.app

import com.dorderio.app.utilities.Analytics
import com.dorderio.core.util.messageOrClassName
import com.dorderio.core.util.stackTraceString

object WarningStringThrowableLogger : Function2<String, Throwable, Unit> {
    /**
     * Unlike InfoThrowableLogger, this logger does not pass the stack trace through cleanedForLog.
     */
    override fun invoke(msg: String, tr: Throwable) =
        Analytics.logColored("$msg ### ${tr.messageOrClassName} ### ${tr.stackTraceString}", "#FFC300")
}
