/*
 * Each invocation repeats findViewById on the activity, so the view is never cached.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class BindView12(private val activity: Activity, private val id: Int) : () -> View {
    override fun invoke() = activity.findViewById<View>(id)
}
