package com.dorderio.app.utilities

import android.app.Activity
import android.content.DialogInterface
import com.dorderio.core.util.AppEvent

class ContactSupportAction(private val activity: Activity, private val event: AppEvent) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        // Support is contacted with extra data tagged as server downtime for this event.
        activity.contactSupport(newData = ServerDowntimeData(event))
    }
}
