/*
 * Click handler with an empty body, so the OK button runs no extra code.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

internal object AddedToBrandKitClick : (DialogInterface)->Unit {
    override fun invoke(it: DialogInterface) {}
}
