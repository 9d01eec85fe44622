/*
 * Hands the whole end of a raw PDF export to finishRawPdfExport.
 */
package com.dorderio.app.utilities

import com.dorderio.core.activity.ToolbarActivity

suspend fun exportRawPdfRate(activity: ToolbarActivity) {
    finishRawPdfExport(activity)
}
