/*
 * The view is found only when invoked, by searching the activity's hierarchy for the stored id.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class FindViewLookup10(private val activity: Activity, private val id: Int) : () -> View {
  override fun invoke(): View = activity.findViewById(id)
}
