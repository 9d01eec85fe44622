/*
 * Each call repeats the findViewById lookup on the activity for the id, so the view is not cached.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class EditorActivitySpecialBind1(private val activity: Activity, private val id: Int) : () -> View {
    override fun invoke(): View = activity.findViewById<View>(id)
}
