package com.dorderio.app

import android.app.Activity
import android.view.View
import android.widget.CompoundButton

/** Looks up an optional [CompoundButton] of [activity] by [id]; null when missing or of another type. */
class LandingFontsRightsLookup(private val activity: Activity, private val id: Int) : () -> CompoundButton? {

    override fun invoke(): CompoundButton? {
        // Null covers both a missing id and a non-checkable view such as a plain Button.
        return activity.findViewById<View>(id) as? CompoundButton
    }
}
