package com.dorderio.core.base.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dorderio.core.util.inflate

/**
 * Creates a [RecyclerView.Adapter] using [itemLayoutRes] to inflate cells.
 */
abstract class ItemLayoutAdapter<T>(
    val itemLayoutRes: Int,
    diff: DiffUtil.ItemCallback<T>
) : ListAdapter<T, BaseItemHolder<T>>(diff) {

    override fun onBindViewHolder(holder: BaseItemHolder<T>, position: Int) {
        holder.bind(getItem(position), position)
    }

    /**
     * Inflates [itemLayoutRes] into a new [ItemViewHolder], whatever the view type.
     *
     * @see [RecyclerView.Adapter.onCreateViewHolder].
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder<T> =
        ItemViewHolder(parent.inflate(itemLayoutRes))

    /**
     * The layout id doubles as the view type, so every cell shares one type and onCreateViewHolder
     * can ignore viewType.
     */
    override fun getItemViewType(position: Int): Int = itemLayoutRes

    /**
     * Binds [item] at [position] to [v].
     *
     * @see [BaseItemHolder.bind].
     */
    abstract fun bindItem(v: View, item: T, position: Int, viewHolder: ItemViewHolder)

    /**
     * Holder that forwards binding to [bindItem].
     */
    inner class ItemViewHolder(v: View) : BaseItemHolder<T>(v) {

        override fun bind(item: T, position: Int) {
            // Passes this holder along so bindItem can reach holder state beyond the view itself.
            bindItem(itemView, item, position, this)
        }
    }
}
