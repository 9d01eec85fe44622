/*
 * Posts the cmdNotifyFetchingCredit event and fetches nothing itself.
 */
package com.dorderio.app.network

import com.dorderio.app.model.Event

internal suspend fun Repository.notifyFetchingCredit() {
    Event("cmdNotifyFetchingCredit").post()
}
