/*
 * Suspends while the shared Dorderio repository refreshes credit, so it must run in a coroutine.
 */
package com.dorderio.app.utilities

import com.dorderio.app.Dorderio

suspend fun refreshCreditAfterClearingPdfProjects() {
    Dorderio.repository.refreshCredit()
}
