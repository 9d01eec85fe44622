/*
 * Shared dismiss callback that ignores the dialog it receives.
 */
package com.dorderio.app

import android.content.DialogInterface

class NoOpDismissListener {
    companion object {
        val instance: (DialogInterface) -> Unit = { }
    }
}
