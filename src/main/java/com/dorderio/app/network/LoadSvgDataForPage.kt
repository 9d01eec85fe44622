/*
 * Reads the svg_data_for_page extra as a map keyed by page id. If the lookup yields null, it falls
 * back to an empty, insertion-ordered map.
 */
package com.dorderio.app.network

import android.content.Intent
import com.dorderio.app.model.PageSvgData
import com.dorderio.core.util.intentExtra
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.loadSvgDataForPage(intent: Intent): Map<Long, PageSvgData> =
    intentExtra(intent, "svg_data_for_page", SvgDataForPageToken()) ?: LinkedHashMap()
