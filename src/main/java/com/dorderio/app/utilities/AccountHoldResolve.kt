/*
 * Dialog callback holding a context and product, passing the product to resolveAccountHold when
 * clicked.
 */
package com.dorderio.app.utilities

import android.content.Context
import android.content.DialogInterface

internal class AccountHoldResolve(private val context: Context, private val product: String) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface): Unit {
        context.resolveAccountHold(product)
    }
}
