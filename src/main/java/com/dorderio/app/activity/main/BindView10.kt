/*
 * Finds the activity's view with the given id anew on each call.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class BindView10(private val activity: Activity, private val id: Int) : () -> View {
    override fun invoke() = activity.findViewById<View>(id)
}
