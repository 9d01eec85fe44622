package com.dorderio.app.fragments.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.core.util.find

/**
 * Looks the view up by id on every call; nothing is cached.
 */
internal class ElementViewHolderFindView(private val holder: RecyclerView.ViewHolder, private val id: Int) : Function0<View> {
    override fun invoke(): View = holder.itemView.find<View>(id)
}
