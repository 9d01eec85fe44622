package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

/** Finds the view with the specified [id] in [activity], or returns null if there is none. */
class BindOptionalView1(private val activity: Activity, private val id: Int) : (() -> View?) {
    /**
     * The lookup runs again on every call; nothing is cached between calls.
     */
    override fun invoke(): View? = activity.findViewById<View>(id)
}
