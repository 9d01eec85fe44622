/*
 * Builds the intent for ConvertToPdfService for one item, starts it and returns
 * startServiceCompat's result.
 */
package com.dorderio.app.utilities

import android.content.ComponentName
import android.content.Context
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startServiceCompat

suspend fun startConvertToPdfService(context: Context, format: ConvertToPdfService.Format, item: String, argFolderId: Long, title: String): ComponentName? {
    // Format travels as its ordinal; the title gains ".pdf" unless it already ends so, ignoring
    // case: "Report" becomes "Report.pdf", "a.PDF" stays.
    val intent = newIntent(
        context,
        ConvertToPdfService::class.java,
        "index" to format.ordinal,
        "item" to item,
        "argFolderId" to argFolderId,
        "text" to if (title.endsWith(".pdf", true)) title else "$title.pdf",
        "already_converted" to true
    ).setData(null)

    return context.startServiceCompat(intent)
}
