/*
 * Dialog listener that returns Unit and does nothing, used for the negative button.
 */
package com.dorderio.app

import android.content.DialogInterface

object NoOpDialogListener : Function1<DialogInterface, Unit> {

    override fun invoke(it: DialogInterface) = Unit
}
