/*
 * Dialog click handler for the later choice that takes no action.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

object UpdateLaterClickListener : (DialogInterface) -> Unit {

    fun onClick(it: DialogInterface) {}

    override fun invoke(p1: DialogInterface) = onClick(p1)
}
