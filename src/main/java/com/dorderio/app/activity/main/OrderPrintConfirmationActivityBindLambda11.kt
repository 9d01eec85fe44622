/*
 * Holds an Activity and a view id, and every invoke repeats findViewById, so the view is found
 * only when invoked.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0

class OrderPrintConfirmationActivityBindLambda11(private val activity: Activity, private val id: Int) : Function0<android.view.View> {
    override operator fun invoke(): View = activity.findViewById<View>(id)
}
