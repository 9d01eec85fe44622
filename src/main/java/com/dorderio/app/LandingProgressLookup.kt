package com.dorderio.app

import android.app.Activity
import android.view.View

/** Looks up an optional view of [activity] by [id]; null when missing. */
class LandingProgressLookup(private val activity: Activity, private val id: Int) : () -> View? {

    override fun invoke(): View? {
        return activity.findViewById<View>(id)
    }
}
