/*
 * Dialog listener that asks the activity to contact support, passing UnsupportedXfaReason as the
 * append callback.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface
import com.dorderio.core.activity.ToolbarActivity

internal class ContactSupportClick(val activity: ToolbarActivity) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        activity.contactSupport(append = UnsupportedXfaReason)
    }
}
