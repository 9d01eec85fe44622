/*
 * Caches a duplicated project, then opens a new print screen for it with all pages selected, under
 * request code 9002.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Project
import com.dorderio.app.model.saveToCache
import com.dorderio.core.util.newIntent

fun OrderPrintActivity.startDuplicateOrderPrint(duplicate: Project) {
    saveToCache(duplicate, duplicate.cacheKey, notifyChange = true)

    startActivityForResult(newIntent<OrderPrintActivity>(
        "argProject" to duplicate.toJson(),
        "argPrintPages" to duplicate.pages.indices.toList().toIntArray()
    ), 9002)
}
