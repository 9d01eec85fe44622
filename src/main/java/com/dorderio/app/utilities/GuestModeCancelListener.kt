/*
 * A dialog handler that does nothing, so cancelling saves no state.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

object GuestModeCancelListener : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {}
}
