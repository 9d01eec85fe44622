/*
 * Pads the leading edge of a view with its starting horizontal padding plus the system inset on
 * that side: the left in LTR, the right in RTL.
 */
package com.dorderio.app.activity.main

import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.dorderio.core.base.isRtl
import com.dorderio.core.util.setPaddingLeft
import com.dorderio.core.util.setPaddingRight

class HorizontalInsetsApplier(private val initialHorizontalPadding: Int) : (View, WindowInsetsCompat) -> Unit {

  override fun invoke(view: View, insets: WindowInsetsCompat) {
    // Only one side is set, so the opposite padding stays as it was.
    if (isRtl)
      view.setPaddingRight(initialHorizontalPadding + insets.systemWindowInsetRight)
    else
      view.setPaddingLeft(initialHorizontalPadding + insets.systemWindowInsetLeft)
  }
}
