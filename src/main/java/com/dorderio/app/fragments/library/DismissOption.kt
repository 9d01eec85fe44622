/*
 * A shared no-op dismiss handler, so dialogs can register one without side effects.
 */
package com.dorderio.app.fragments.library

import android.content.DialogInterface

internal object DismissOption : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        // Do nothing.
    }
}
