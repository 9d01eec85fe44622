/*
 * Looks up the view with the stored id in the activity on each call.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View

class ViewFinder1(private val activity: Activity, private val id: Int) : () -> View {
    override fun invoke(): View = activity.findViewById<View>(id)
}
