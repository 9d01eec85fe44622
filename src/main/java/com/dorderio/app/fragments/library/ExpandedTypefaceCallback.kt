/*
 * Applies a delivered, possibly null typeface to the given text view and hides the given progress
 * view, but only while the holder's bound position still equals the captured position.
 */
package com.dorderio.app.fragments.library

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

class ExpandedTypefaceCallback(
    private val holder: BrandKit.ViewHolder,
    private val position: Int,
    private val progressBar: View,
    private val tvFontFamily: TextView
) : (Typeface?) -> Unit {

    override fun invoke(typeface: Typeface?) {
        // Check if holder bound to same item when typeface is loaded
        if (holder.boundPosition() == position) {
            progressBar.setVisibility(View.INVISIBLE)
            tvFontFamily.setTypeface(typeface)
        }
    }

}
