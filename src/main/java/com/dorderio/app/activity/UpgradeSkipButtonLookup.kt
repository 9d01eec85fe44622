/*
 * Returns a function that finds the view by id anew on each call and throws when no view has that
 * id.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View

object UpgradeSkipButtonLookup {
    internal operator fun invoke(activity: Activity, id: Int) = object : Function0<View> {
        override operator fun invoke() = activity.findViewById<View>(id) as View
    }
}
