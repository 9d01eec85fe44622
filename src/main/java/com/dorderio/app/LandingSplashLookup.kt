package com.dorderio.app

import android.app.Activity
import android.view.View

/** Looks up a required view of [activity] by [id]. */
class LandingSplashLookup(private val activity: Activity, private val id: Int) : () -> View {

    override fun invoke(): View {
        // Each call runs a new lookup, so no stale view is kept.
        return activity.findViewById(id)
    }
}
