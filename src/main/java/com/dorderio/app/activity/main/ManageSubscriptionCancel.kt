/*
 * Dialog callback that receives the dialog and leaves it untouched without doing anything.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface

class ManageSubscriptionCancel : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        // Intentionally does nothing
    }
}
