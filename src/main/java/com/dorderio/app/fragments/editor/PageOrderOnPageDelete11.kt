/*
 * When a delete is confirmed, deletes the selected page only while the device is online, first
 * resetting editState to 0.
 */
package com.dorderio.app.fragments.editor

import android.content.DialogInterface
import com.dorderio.core.util.checkNetworkAvailable

internal class `PageOrderOnPageDelete$1`(private val pageOrder: PageOrder) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        // An out-of-range selectedPosition makes getOrNull return null, so nothing is deleted and
        // no network check runs.
        pageOrder.items().getOrNull(pageOrder.selectedPosition)?.let {
            pageOrder.checkNetworkAvailable { online ->
                if (online) {
                    pageOrder.editState = 0
                    pageOrder.deletePage(it)
                }
            }
        }
    }
}
