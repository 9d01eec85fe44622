/*
 * Defers a findViewById lookup on the activity until invoked, returning that view.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class ViewLookup7(private val activity: Activity, private val id: Int) : () -> View {
    override fun invoke(): View = activity.findViewById(id)
}
