/*
 * Each call looks up the stored id in the activity; nothing is cached.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class RegisterActivityBind2(private val activity: Activity, private val id: Int) : (() -> View) {
    override fun invoke(): View = activity.findViewById(id)
}
