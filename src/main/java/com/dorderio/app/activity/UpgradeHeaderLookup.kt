/*
 * Returns a function that finds the view by id on each call, giving null when no view has that id.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View

object UpgradeHeaderLookup {
    internal operator fun invoke(activity: Activity, id: Int) = object : Function0<View?> {
        override operator fun invoke() = activity.findViewById<View>(id) as? View
    }
}
