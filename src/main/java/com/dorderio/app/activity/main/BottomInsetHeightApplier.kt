/*
 * Grows a view by the bottom system inset and pads its bottom by that same inset.
 */
package com.dorderio.app.activity.main

import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.dorderio.core.util.setPaddingBottom

class BottomInsetHeightApplier(private val initialHeight: Int) : (View, WindowInsetsCompat) -> Unit {

  override fun invoke(view: View, insets: WindowInsetsCompat) {
    view.layoutParams.also {
      // For example, an initialHeight of 56 and an inset of 48 give a height of 104.
      it.height = initialHeight + insets.systemWindowInsetBottom
    }
    view.setPaddingBottom(insets.systemWindowInsetBottom)
  }
}
