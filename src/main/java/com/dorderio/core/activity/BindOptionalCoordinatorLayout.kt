/*
 * Looks up the view with the given id in the activity on each call, giving null when it is absent
 * or not a CoordinatorLayout.
 */
package com.dorderio.core.activity

import android.app.Activity
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

class BindOptionalCoordinatorLayout(private val activity: Activity, private val id: Int) :
    () -> CoordinatorLayout? {
    override fun invoke(): CoordinatorLayout? {
        return activity.findViewById<View>(id) as? CoordinatorLayout
    }
}
