/*
 * Applies a loaded typeface, which may be null, to the given text view and hides the given
 * progress indicator.
 */
package com.dorderio.app.activity

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.dorderio.app.activity.GoogleFontsActivity.ViewHolder

internal class ExpandedTypefaceCallback(
    private val holder: ViewHolder,
    private val position: Int,
    private val progressBar: View,
    private val tvFontFamily: TextView
) : (Typeface?) -> Unit {
    override fun invoke(typeface: Typeface?) {
        // Acts only while the holder still shows the requested position, so recycled rows keep
        // their own font.
        if (holder.currentPosition == position) {
            progressBar.visibility = View.INVISIBLE

            tvFontFamily.typeface = typeface
        }
    }
}
