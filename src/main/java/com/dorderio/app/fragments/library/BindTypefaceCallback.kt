package com.dorderio.app.fragments.library

import android.graphics.Typeface
import android.view.View

/**
 * Runs when a font load finishes. A null typeface still hides the spinner and is applied
 * unchanged.
 */
class BindTypefaceCallback(
    private val holder: BrandKit.ViewHolder,
    private val position: Int
) : (Typeface?) -> Unit {

    override fun invoke(typeface: Typeface?) {
        // Check if holder bound to same item when typeface is loaded
        if (holder.boundPosition() == position) {
            BrandKit.ViewHolder.progressBarOf(holder).setVisibility(View.INVISIBLE)
            BrandKit.ViewHolder.fontFamilyTextOf(holder).setTypeface(typeface)
        }
    }

}
