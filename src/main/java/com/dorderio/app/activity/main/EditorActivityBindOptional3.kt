/*
 * Each call finds the activity's view with this id; null when no such view exists.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class EditorActivityBindOptional3(private val thisBindOptional: Activity, private val id: Int) : Function0<View?> {
    override fun invoke() =
        thisBindOptional.findViewById<View>(id) as? View
}
