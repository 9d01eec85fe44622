/*
 * Logs any throwable to Analytics through a (Throwable) -> Unit function.
 */
package com.dorderio.app

import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.cleanedForLog
import com.dorderio.core.util.messageOrClassName
import com.dorderio.core.util.stackTraceString

object InfoThrowableLogger : Function1<Throwable, Unit> {
    /**
     * Joins the message or class name and the cleaned stack trace with " ### ".
     */
    override fun invoke(tr: Throwable) = Analytics.log("${tr.messageOrClassName} ### ${tr.stackTraceString.cleanedForLog()}")
}
