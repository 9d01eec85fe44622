/*
 * Dialog button action that contacts support from the activity and attaches server-downtime
 * details built from the event.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.content.DialogInterface
import com.dorderio.core.util.CoreEvent

class ContactSupportAction(private val activity: Activity, private val event: CoreEvent) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        activity.contactSupport(append = ServerDowntimeData(event))
    }
}
