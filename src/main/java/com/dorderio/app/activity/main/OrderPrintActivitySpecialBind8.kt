/*
 * Holds an activity and view id, finding that view anew on every invocation.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

internal class OrderPrintActivitySpecialBind8(private val thisBind: Activity, private val id: Int) : () -> View {
    override fun invoke(): View = thisBind.findViewById<View>(id)
}
