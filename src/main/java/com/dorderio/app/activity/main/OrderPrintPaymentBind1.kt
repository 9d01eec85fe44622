/*
 * Callable that looks up the activity's view with this id again on every call.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class OrderPrintPaymentBind1(
    private val activity: Activity,
    private val id: Int
) : () -> View {
    override fun invoke(): View =
        activity.findViewById(id)
}
