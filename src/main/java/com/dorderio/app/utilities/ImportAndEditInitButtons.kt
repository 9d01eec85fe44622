package com.dorderio.app.utilities

import android.content.DialogInterface

/**
 * No-op dialog callback used by the "Import and edit PDF" alert.
 */
internal object ImportAndEditInitButtons : (DialogInterface) -> Unit {
    /**
     * Ignores the dialog, so passing this callback adds no behaviour.
     */
    override fun invoke(dialog: DialogInterface) {}
}
