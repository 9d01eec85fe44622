package com.dorderio.core.base.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A view holder that shows one item of type [T]. */
abstract class BaseItemHolder<T>(v: View) : RecyclerView.ViewHolder(v) {
    abstract fun bind(item: T, position: Int)
}
