/*
 * Dialog click handler that ignores the dialog and just runs retry.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

internal class RetryClickListener(private val retry: () -> Unit) : (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        retry()
    }
}
