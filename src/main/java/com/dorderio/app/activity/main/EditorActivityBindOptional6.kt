/*
 * Each call finds the activity's view with this id, returning null when absent or not an
 * ImageView.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import android.widget.ImageView

class EditorActivityBindOptional6(private val thisBindOptional: Activity, private val id: Int) : Function0<ImageView?> {
    override fun invoke() =
        thisBindOptional.findViewById<View>(id) as? ImageView
}
