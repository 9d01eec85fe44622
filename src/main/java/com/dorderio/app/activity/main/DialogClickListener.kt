/*
 * Dialog callback that ignores the dialog it receives and does nothing.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface

object DialogClickListener : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {}
}
