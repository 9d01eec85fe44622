/*
 * A dialog callback singleton with no effect, for slots that require a listener.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

internal object DoNothingListener : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        // Do nothing
    }
}
