/*
 * Dialog action that does nothing with the dialog it receives.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

object IgnoreDialog : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) = ignore(dialog)

    fun ignore(dialog: DialogInterface) = Unit
}
