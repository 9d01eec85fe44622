/*
 * Invoking runs the activity's findViewById with the captured id, so the lookup happens at that
 * moment.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class FindViewLookup13(private val activity: Activity, private val id: Int) : () -> View {
  override fun invoke(): View = activity.findViewById(id)
}
