/*
 * Builds a suspending lambda that looks up an export item's formats by its share name.
 */
package com.dorderio.app.fragments

import androidx.fragment.app.FragmentActivity
import com.dorderio.app.network.Format
import com.dorderio.core.fragment.FragmentDescribable
import kotlinx.coroutines.CoroutineScope

/**
 * The item must be an ExportOptions.ExportItem, or the cast throws when the lambda runs.
 */
fun ExportOptions.executeFormats(
    activity: FragmentActivity,
    item: FragmentDescribable
): suspend CoroutineScope.() -> List<Format>? = {
    formatsByName[getShareName(activity, (item as ExportOptions.ExportItem).resolveInfo)]
}
