/*
 * Dialog listener whose invoke does nothing when called.
 */
package com.dorderio.app

import android.content.DialogInterface

object BannedDialogNoOpListener : Function1<DialogInterface, Unit> {

    override fun invoke(it: DialogInterface) {}
}
