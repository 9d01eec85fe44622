/*
 * Returns the activity's view with the given id, looked up again on each call.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class OrderPrintAddressActivityBind1(
    private val activity: Activity,
    private val id: Int
) : (() -> View) {
    override fun invoke(): View = activity.findViewById<View>(id)
}
