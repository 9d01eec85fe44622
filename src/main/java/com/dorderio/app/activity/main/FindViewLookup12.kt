/*
 * Looks up the stored id in the activity every time it is invoked, not at construction.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class FindViewLookup12(private val activity: Activity, private val id: Int) : () -> View {
  override fun invoke(): View = activity.findViewById(id)
}
