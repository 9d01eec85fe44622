/*
 * Suspends the caller for 3000 ms, then refreshes the repository for the given company.
 */
package com.dorderio.app.network.ws

import com.dorderio.app.Dorderio
import kotlinx.coroutines.delay

internal suspend fun removePendingDesignRequestDelayed(companyId: Long) {
    delay(3000)
    Dorderio.repository.refresh(companyId)
}
