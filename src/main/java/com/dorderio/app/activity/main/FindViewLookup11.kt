/*
 * Each call runs a new findViewById with the stored id, so the result is never cached here.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View

class FindViewLookup11(private val activity: Activity, private val id: Int) : () -> View {
  override fun invoke(): View = activity.findViewById(id)
}
