/*
 * Returns the activity's view for the stored id, looked up on every invocation.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class OrderPrintActivityBindView11(val activity: Activity, val id: Int) : Function0<View> {
    override fun invoke(): View = activity.findViewById<View>(id)
}
