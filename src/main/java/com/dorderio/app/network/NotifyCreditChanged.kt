/*
 * Posts an Event named cmdNotifyCreditChanged and does nothing else.
 */
package com.dorderio.app.network

import com.dorderio.app.model.Event

suspend fun notifyCreditChanged() {
    Event("cmdNotifyCreditChanged").post()
}
