/*
 * Fills a notification row with a clickable conversion label once its conversion data has loaded,
 * and gives up if the fetch yields null.
 */
package com.dorderio.app.activity.main

import android.text.SpannableString
import com.dorderio.app.utilities.conversionLabel
import com.dorderio.app.utilities.fetchConversionData

suspend fun NotificationsActivity.bindComboString(conversionDataUrl: String, position: Int, holder: NotificationsActivity.ViewHolder) {
    fetchConversionData(conversionDataUrl, false) ?: return

    // Make sure this wasn't a stale binding
    if (position != holder.currentPosition())
        return

    conversionLabel(conversionDataUrl).let { localized ->
        SpannableString(localized).also { assembledText ->
            holder.setClickableSpanOf(assembledText, localized, ConversionLinkSpan(this, conversionDataUrl))

            holder.tvNotification.text = assembledText
        }
    }
}
