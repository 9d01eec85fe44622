/*
 * Holds an Activity and a view id, and each invoke calls findViewById on the activity's current
 * view hierarchy.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0

class OrderPrintConfirmationActivityBindLambda5(private val activity: Activity, private val id: Int) : Function0<android.view.View> {
    override operator fun invoke(): View = activity.findViewById<View>(id)
}
