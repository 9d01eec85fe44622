package com.dorderio.app.model

import com.dorderio.app.utilities.Analytics

/**
 * What the user asked to do with a design once it is saved. Screens hand it on by [name] or by
 * ordinal ("argExportFlow"), so the order of the constants stays fixed.
 */
enum class ExportFlow {
    SHARE, DOWNLOAD, CONVERT, PRINT, SCHEDULE;

    /** Records that this flow was started from [via] (the screen it was started on). */
    fun track(via: String) = Analytics.track("Export flow ${name.lowercase()}", mapOf("via" to via))
}
