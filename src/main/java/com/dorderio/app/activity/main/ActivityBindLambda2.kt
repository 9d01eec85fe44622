/*
 * Invoking it looks up the view with the given id in the activity again.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

private class ActivityBindLambda2(private val activity: Activity, private val id: Int) : () -> View {
    override fun invoke(): View = activity.findViewById(id)
}
