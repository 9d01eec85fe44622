/*
 * Each invocation searches the activity again for the stored id and returns the view it finds.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class FindViewLookup14(private val activity: Activity, private val id: Int) : () -> View {
  override fun invoke(): View = activity.findViewById(id)
}
