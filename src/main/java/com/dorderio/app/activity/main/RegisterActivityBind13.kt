/*
 * Each call looks up the stored id in the given activity; nothing is cached between calls.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class RegisterActivityBind13(private val activity: Activity, private val id: Int) : (() -> View) {
    override fun invoke(): View = activity.findViewById(id)
}
