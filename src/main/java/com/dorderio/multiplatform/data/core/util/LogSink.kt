package com.dorderio.multiplatform.data.core.util

import android.util.Log

/** Where the shared code's log lines go; the app hands in its own through [MultiplatformLogger]. */
interface LogSink {
    fun log(logLevel: Int, msg: String, tr: Throwable)
    fun log(logLevel: Int, msg: String)
    fun log(logLevel: Int, tr: Throwable)
}

/** Holds the sink of the shared code's logs: Logcat until the app sets its own. */
object MultiplatformLogger {
    var instance: LogSink = object : LogSink {
        override fun log(logLevel: Int, msg: String, tr: Throwable) {
            Log.println(logLevel, TAG, msg + '\n' + Log.getStackTraceString(tr))
        }

        override fun log(logLevel: Int, msg: String) {
            Log.println(logLevel, TAG, msg)
        }

        override fun log(logLevel: Int, tr: Throwable) {
            Log.println(logLevel, TAG, Log.getStackTraceString(tr))
        }
    }

    private const val TAG = "Multiplatform"
}
