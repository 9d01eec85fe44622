/*
 * Dialog callback that reports to Analytics that the account hold warning was ignored.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

internal object AccountHoldIgnore : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface): Unit {
        Analytics.track("User ignored account hold warning")
    }
}
