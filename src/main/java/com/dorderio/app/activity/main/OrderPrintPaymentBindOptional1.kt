/*
 * Callable that looks up the activity's view with this id on every call and returns null when no
 * view has it.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class OrderPrintPaymentBindOptional1(
    private val activity: Activity,
    private val id: Int
) : () -> View? {
    override fun invoke(): View? =
        activity.findViewById(id)
}
