/*
 * Finds an EditText by id in a holder's item view, yielding null when absent or another view type.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView

class OptionalEditTextLookup(private val holder: RecyclerView.ViewHolder, private val id: Int) : () -> EditText? {
    override operator fun invoke() = holder.itemView.findViewById<View>(id) as? EditText
}
