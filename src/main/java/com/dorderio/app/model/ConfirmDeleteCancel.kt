/*
 * Dialog callback that does nothing, so cancelling leaves the project untouched.
 */
package com.dorderio.app.model

import android.content.DialogInterface

private object ConfirmDeleteCancel : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {}
}
