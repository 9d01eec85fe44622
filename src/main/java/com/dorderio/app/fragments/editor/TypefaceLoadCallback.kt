/*
 * Callback for an asynchronous typeface load that hides the row's progress bar and applies the
 * typeface, but only while the holder still shows the captured position.
 */
package com.dorderio.app.fragments.editor

import android.graphics.Typeface
import android.view.View

internal class TypefaceLoadCallback(private val holder: Layers.ViewHolder, private val position: Int) : (Typeface?) -> Unit {
    override fun invoke(it: Typeface?) {
        if (holder.bindingAdapterPosition == position) {
            holder.run {
                progressBar.visibility = View.GONE
                // A null result is assigned as is.
                etText.typeface = it
            }
        }
    }
}
