/*
 * Returns a function that finds the view by id on each call, giving null when it is missing or is
 * not a TextView.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View
import android.widget.TextView

object UpgradePriceTextLookup {
    internal operator fun invoke(activity: Activity, id: Int) = object : Function0<View?> {
        override operator fun invoke() = activity.findViewById<View>(id) as? TextView
    }
}
