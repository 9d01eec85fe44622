/*
 * Postpones finding the view with the given id until this is invoked.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class ViewLookup2(private val activity: Activity, private val id: Int) : () -> View {
    override fun invoke(): View = activity.findViewById(id)
}
