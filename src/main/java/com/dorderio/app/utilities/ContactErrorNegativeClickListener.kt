/*
 * Dialog click handler that ignores the click and takes no action.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

object ContactErrorNegativeClickListener : (DialogInterface) -> Unit {

    fun onClick(it: DialogInterface) {}

    override fun invoke(p1: DialogInterface) = onClick(p1)
}
