package com.dorderio.app.utilities

import com.dorderio.core.util.cleanUp
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Cleans up the file, if any, and tracks the cancelled PDF import, noting whether heavy processing was in progress.
 */
fun handleRawPdfCancelled(file: File?, eventPrefix: String, via: String, heavyProcessing: Ref.BooleanRef) {
    file?.cleanUp()
    // The error value tells a cancel during heavy processing ("cancelled_download") apart from a
    // plain cancel.
    Analytics.track(
        "$eventPrefix PDF fail",
        mapOf(
            "via" to via,
            "error" to if (heavyProcessing.element) "cancelled_download" else "cancelled"
        )
    )
}
