/*
 * Looks up the view with this id in the activity on every call, with no caching.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class ViewBind(private val thisBind: Activity, val id: Int) : () -> View {
    override fun invoke() = thisBind.findViewById<View>(id)
}
