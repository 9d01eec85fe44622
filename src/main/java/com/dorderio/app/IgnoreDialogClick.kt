/*
 * Stateless singleton click handler whose invocation returns Unit without touching the dialog.
 */
package com.dorderio.app

import android.content.DialogInterface

object IgnoreDialogClick : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) = ignoreClick(it)
    fun ignoreClick(it: DialogInterface) = Unit
}
