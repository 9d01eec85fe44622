package com.dorderio.app.fragments.template

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Lambda

/**
 * Declared as View?, but any non-null result is always a TextView.
 */
class BlankViewHolderBindOptional(private val holder: RecyclerView.ViewHolder, private val id: Int) : Lambda<View?>(0), () -> View? {
    // Null when the view is missing or is not a TextView
    override fun invoke(): View? = holder.itemView.findViewById<View>(id) as? TextView
}
