/*
 * Each invocation looks up the stored id in the activity again, so the lookup waits until the view
 * is needed.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class FindViewLookup1(private val activity: Activity, private val id: Int) : () -> View {
  override fun invoke(): View = activity.findViewById(id)
}
