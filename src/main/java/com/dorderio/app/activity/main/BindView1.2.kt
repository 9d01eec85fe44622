package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

/**
 * Looks the view up on each call; nothing is cached.
 */
class BindView1(private val activity: Activity, private val id: Int) : () -> View {
    override fun invoke() = activity.findViewById<View>(id)
}
