/*
 * Takes a typeface that may be null and applies it to a list row once loading ends.
 */
package com.dorderio.app.activity

import android.graphics.Typeface
import android.view.View
import com.dorderio.app.activity.GoogleFontsActivity.ViewHolder

internal class BindTypefaceCallback(
    private val holder: ViewHolder,
    private val position: Int
) : (Typeface?) -> Unit {
    override fun invoke(typeface: Typeface?) {
        // Recycled holders may now show another row, so stale results are skipped.
        if (holder.currentPosition == position) {
            holder.progressBar.visibility = View.INVISIBLE

            holder.tvFontFamily.typeface = typeface
        }
    }
}
