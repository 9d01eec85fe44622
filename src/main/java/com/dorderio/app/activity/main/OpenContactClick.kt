/*
 * Dialog button handler that opens the activity's contact form. The dialog it receives is ignored.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface

internal class OpenContactClick(
    private val activity: OrderPrintActivity
) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) = openContact(it)
    fun openContact(it: DialogInterface) { OrderPrintActivity.openContactForm(activity) }
}
