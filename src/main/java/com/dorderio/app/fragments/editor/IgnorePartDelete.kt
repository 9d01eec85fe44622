/*
 * A single shared dialog callback that takes the dialog and does nothing with it.
 */
package com.dorderio.app.fragments.editor

import android.content.DialogInterface
import kotlin.jvm.internal.Lambda

val IgnorePartDelete: (DialogInterface) -> Unit = object : Lambda<Unit>(1), Function1<DialogInterface, Unit> {

    override fun invoke(dialog: DialogInterface) {
        ignore(dialog)
    }

    private fun ignore(dialog: DialogInterface) {
        // Do nothing
    }
}
