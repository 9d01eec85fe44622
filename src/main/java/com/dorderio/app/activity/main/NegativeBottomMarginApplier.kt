/*
 * Sets the view's bottom margin to minus the sum of the top and bottom system insets.
 */
package com.dorderio.app.activity.main

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat

object NegativeBottomMarginApplier : (View, WindowInsetsCompat) -> Unit {

  /**
   * For example, a top inset of 24 and a bottom inset of 48 give -72, and the cast needs
   * MarginLayoutParams.
   */
  override fun invoke(view: View, insets: WindowInsetsCompat) {
    (view.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
      -insets.systemWindowInsetTop - insets.systemWindowInsetBottom
  }
}
