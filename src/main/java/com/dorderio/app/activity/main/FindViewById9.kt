/*
 * Each invocation looks up the view with the stored id in the activity.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class FindViewById9(private val activity: Activity, private val id: Int) : () -> View {
    override fun invoke(): View = activity.findViewById(id)
}
