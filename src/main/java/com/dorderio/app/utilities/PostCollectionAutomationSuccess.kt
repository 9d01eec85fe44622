/*
 * Posts a collection automation success event, passing the folder id in the companyId field.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.AutomationType
import com.dorderio.app.model.Event

fun postCollectionAutomationSuccess(folderId: Long?) {
    Event(
        "cmdAutomationSuccess",
        type = AutomationType.COLLECTION,
        companyId = folderId
    ).send()
}
