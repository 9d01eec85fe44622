/*
 * Returns the view with the stored id from the activity, looked up on each call.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class SchedulePostActivitySpecialBind13(private val thisBind: Activity, private val id: Int) : (() -> View) {
    override fun invoke(): View = thisBind.findViewById(id)
}
