package com.dorderio.app

import android.app.Activity
import android.view.View
import android.widget.TextView

/** Looks up an optional [TextView] of [activity] by [id]; null when missing or of another type. */
class LandingGuestLookup(private val activity: Activity, private val id: Int) : () -> TextView? {

    override fun invoke(): TextView? {
        // Null means either no view has this id or it is no TextView.
        return activity.findViewById<View>(id) as? TextView
    }
}
