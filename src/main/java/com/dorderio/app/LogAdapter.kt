/*
 * Bridges the LogSink interface to the level-based dispatch helpers, passing each overload's
 * level, message and throwable unchanged to the matching helper.
 */
package com.dorderio.app

import com.dorderio.core.util.dispatchMessage
import com.dorderio.core.util.dispatchMessageWithThrowable
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.multiplatform.data.core.util.LogSink

class LogAdapter : LogSink {
    override fun log(logLevel: Int, msg: String, tr: Throwable) {
        logLevel.dispatchMessageWithThrowable(msg, tr)
    }

    override fun log(logLevel: Int, msg: String) {
        logLevel.dispatchMessage(msg)
    }

    override fun log(logLevel: Int, tr: Throwable) {
        dispatchThrowable(logLevel, tr)
    }
}
