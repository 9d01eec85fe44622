/*
 * Looks up the view with the given id in the activity on each call.
 */
package com.dorderio.core.activity

import android.app.Activity
import android.view.View

class BindActivityView(private val activity: Activity, private val id: Int) : () -> View {
    override fun invoke(): View {
        return activity.findViewById<View>(id)
    }
}
