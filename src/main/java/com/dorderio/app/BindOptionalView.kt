/*
 * Wraps a view lookup in an activity as a function returning nullable views.
 */
package com.dorderio.app

import android.app.Activity
import android.view.View

class BindOptionalView(private val activity: Activity, private val id: Int) : () -> View? {
    /**
     * Searches again on every call.
     */
    override fun invoke() = activity.findViewById<View?>(id)
}
