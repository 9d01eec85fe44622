/*
 * Sets the shared Ref flag to false whenever the dialog it is attached to is dismissed.
 */
package com.dorderio.app.fragments.editor

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class DismissResetListener(private val showing: Ref.BooleanRef) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        showing.element = false
    }
}
