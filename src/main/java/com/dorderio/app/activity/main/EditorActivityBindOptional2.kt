/*
 * Each call finds the activity's view with this id, returning null when absent or not a TextView.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import android.widget.TextView

class EditorActivityBindOptional2(private val thisBindOptional: Activity, private val id: Int) : Function0<TextView?> {
    override fun invoke() =
        thisBindOptional.findViewById<View>(id) as? TextView
}
