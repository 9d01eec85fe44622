/*
 * Pads a view by the system window insets: always at the bottom, on the left in left-to-right
 * layouts or the right in right-to-left, never at the top.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import androidx.core.view.WindowInsetsCompat

internal class PageOrderInsetsListener(isRtl: Boolean) : (View, WindowInsetsCompat) -> Unit {
    val isRtl = isRtl

    override fun invoke(view: View, insets: WindowInsetsCompat) {
        view.setPadding(
                if (isRtl) 0 else insets.systemWindowInsetLeft,
                0,
                if (isRtl) insets.systemWindowInsetRight else 0,
                insets.systemWindowInsetBottom
        )
    }
}
