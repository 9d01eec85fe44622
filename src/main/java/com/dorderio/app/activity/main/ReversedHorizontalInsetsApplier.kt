/*
 * Pads the trailing edge of a view by exactly the system inset on that side, the right in LTR and
 * the left in RTL, with no base padding added.
 */
package com.dorderio.app.activity.main

import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.dorderio.core.base.isRtl
import com.dorderio.core.util.setPaddingLeft
import com.dorderio.core.util.setPaddingRight

object ReversedHorizontalInsetsApplier : (View, WindowInsetsCompat) -> Unit {

  override fun invoke(view: View, insets: WindowInsetsCompat) {
    if (isRtl)
      view.setPaddingLeft(insets.systemWindowInsetLeft)
    else
      view.setPaddingRight(insets.systemWindowInsetRight)
  }
}
