/*
 * Dialog callback whose invoke accepts a DialogInterface and returns without acting on it.
 */
package com.dorderio.app.fragments

import android.content.DialogInterface

object DoNotShowAgainIgnore : (DialogInterface) -> Unit {

    private fun ignore(it: DialogInterface) {
    }

    override fun invoke(dialog: DialogInterface) = ignore(dialog)
}
