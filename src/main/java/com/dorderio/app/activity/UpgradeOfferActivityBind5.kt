/*
 * Turns an activity and view id into a lookup that expects the view to exist.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0

internal class UpgradeOfferActivityBind5(private val activity: Activity, private val id: Int) : Function0<View> {
    /**
     * Call this only once the layout is set, or no view will be found.
     */
    override fun invoke(): View = activity.findViewById<View>(id)
}
