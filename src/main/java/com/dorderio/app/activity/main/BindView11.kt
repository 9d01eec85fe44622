/*
 * Queries the activity for the view with this id on every call.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class BindView11(private val activity: Activity, private val id: Int) : () -> View {
    override fun invoke() = activity.findViewById<View>(id)
}
