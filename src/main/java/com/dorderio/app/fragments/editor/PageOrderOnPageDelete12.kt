/*
 * A dialog callback that ignores its dialog and does nothing.
 */
package com.dorderio.app.fragments.editor

import android.content.DialogInterface

internal object `PageOrderOnPageDelete$2` : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {}
}
