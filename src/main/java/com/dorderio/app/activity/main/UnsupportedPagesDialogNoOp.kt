/*
 * Dialog cancel callback that does nothing; the unsupported-pages alert uses it when cancelled.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface

internal object UnsupportedPagesDialogNoOp : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {}
}
