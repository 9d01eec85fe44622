/*
 * Rebuilds a view's bottom margin so the view sits above the system bottom inset and the bottom
 * navigation bar, then asks for a new layout.
 */
package com.dorderio.app.fragments.create

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.getDimenPx
import com.dorderio.wattpadcovers.R

class BottomInsetsListener internal constructor() {
  companion object {
    fun applyWindowInsets(rootView: View, windowInsets: WindowInsetsCompat) {
      // The cast throws ClassCastException if the view's layout params are not margin params.
      val params = rootView.layoutParams as ViewGroup.MarginLayoutParams
      // The margin is the system bottom inset plus the bar height plus an 8dp gap. For example, a
      // 48px inset, a 168px bar and a 24px gap give 240px.
      params.bottomMargin = windowInsets.systemWindowInsetBottom + (getDimenPx(R.dimen.bottom_navigation_height) + 8.dpToPx.toInt())

      rootView.requestLayout()
    }
    
  }
  
}
