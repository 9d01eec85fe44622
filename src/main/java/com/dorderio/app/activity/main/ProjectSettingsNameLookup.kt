/*
 * Calls findViewById on the activity each time it is invoked, returning that result as a View.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class ProjectSettingsNameLookup(private val activity: Activity, private val id: Int) : (() -> View) {
     override fun invoke(): View  = activity.findViewById(id)
}
