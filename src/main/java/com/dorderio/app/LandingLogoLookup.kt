package com.dorderio.app

import android.app.Activity
import android.view.View
import android.widget.ImageView

/** Looks up an optional [ImageView] of [activity] by [id]; null when missing or of another type. */
class LandingLogoLookup(private val activity: Activity, private val id: Int) : () -> ImageView? {

    override fun invoke(): ImageView? {
        // Null covers both an absent id and a view that isn't an ImageView.
        return activity.findViewById<View>(id) as? ImageView
    }
}
