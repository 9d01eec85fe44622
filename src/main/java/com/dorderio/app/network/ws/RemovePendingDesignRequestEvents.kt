/*
 * Posts two events for a finished automation message: first a formats-changed notice for the
 * message's folder, then a success event that carries the message itself.
 */
package com.dorderio.app.network.ws

import com.dorderio.app.model.AutomationMessage
import com.dorderio.app.model.Event

internal suspend fun removePendingDesignRequestEvents(
    message: AutomationMessage,
    propagationFinished: Boolean?,
    refreshedFormats: Boolean?
) {
    val destinationFolderId = message.folderId
    // Either flag may be null and is passed to its event unchanged.
    Event("cmdNotifyFormatsChanged", bool = propagationFinished, folderId = destinationFolderId).post()
    Event("cmdAutomationSuccess", obj = message, bool = refreshedFormats).post()
}
