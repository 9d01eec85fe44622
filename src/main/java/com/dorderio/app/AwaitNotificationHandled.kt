/*
 * Suspends the caller until refreshData returns; it does nothing else.
 */
package com.dorderio.app

import com.dorderio.app.utilities.refreshData

suspend fun awaitNotificationHandled() {
    refreshData()
}
