package com.dorderio.app.utilities

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.logException
import com.dorderio.core.util.withActivity
import java.io.File
import java.util.concurrent.CancellationException

/**
 * Loads the font file as a [Typeface] (null if it cannot be read) and hands it to the bound activity.
 */
suspend fun AsyncContext<ToolbarActivity>.loadTtf(file: File, extension: String?, extras: Bundle?) {
    val tf = try {
        Typeface.createFromFile(file)
    } catch (e: Throwable) {
        // Catching Throwable would also swallow coroutine cancellation, so it is rethrown and the
        // caller stops.
        if (e is CancellationException) throw e

        logException(Log.WARN, e)
        null
    }

    // Runs even when loading failed, so the activity receives a null typeface.
    withActivity(ApplyTtfTypeface(tf, extension, file, extras))
}
