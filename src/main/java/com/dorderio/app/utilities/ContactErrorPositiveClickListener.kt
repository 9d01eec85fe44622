/*
 * Dialog click handler that ignores the dialog and runs the contact callback given at
 * construction.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

class ContactErrorPositiveClickListener(private val onContactClick: () -> Unit) : (DialogInterface) -> Unit {

    fun onClick(it: DialogInterface) = onContactClick()

    override fun invoke(p1: DialogInterface) = onClick(p1)
}
