/*
 * Calls setRefreshing with false on the Formats receiver, and nothing else runs.
 */
package com.dorderio.app.fragments.create

internal suspend fun Formats.refreshFormatsRetry() {
    setRefreshing(false)
}
