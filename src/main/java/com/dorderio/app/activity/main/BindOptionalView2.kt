package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

/** Finds the view with the specified [id] in [activity], or returns null if there is none. */
class BindOptionalView2(private val activity: Activity, private val id: Int) : (() -> View?) {
    /**
     * The hierarchy is searched anew each call, so later changes are seen.
     */
    override fun invoke(): View? = activity.findViewById<View>(id)
}
