package com.dorderio.app

import android.app.Activity
import android.view.View

/** Looks up a required view of [activity] by [id]. */
class LandingLoginLookup(private val activity: Activity, private val id: Int) : () -> View {

    override fun invoke(): View {
        // Looks the view up again on every call; the result is never cached.
        return activity.findViewById(id)
    }
}
