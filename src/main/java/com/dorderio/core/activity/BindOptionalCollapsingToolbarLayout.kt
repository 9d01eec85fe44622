/*
 * Looks up the view with the given id in the activity on each call, giving null when it is absent
 * or is not a CollapsingToolbarLayout.
 */
package com.dorderio.core.activity

import android.app.Activity
import android.view.View
import com.google.android.material.appbar.CollapsingToolbarLayout

class BindOptionalCollapsingToolbarLayout(private val activity: Activity, private val id: Int) :
    () -> CollapsingToolbarLayout? {
    override fun invoke(): CollapsingToolbarLayout? {
        return activity.findViewById<View>(id) as? CollapsingToolbarLayout
    }
}
