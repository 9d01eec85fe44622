package com.dorderio.core.base.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The adapter of a [Recycler]: inflates [layoutFor] of each view type, makes its holder with [holderFor] and binds
 * the item of each position.
 */
class RecyclerAdapter<T>(
    private val owner: Recycler<T>,
    private val layoutFor: (viewType: Int) -> Int,
    private val holderFor: (v: View, viewType: Int) -> RecyclerViewHolder<T>
) : ItemAdapter<T, RecyclerViewHolder<T>>(owner) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder<T> =
        holderFor(owner.inflater.inflate(layoutFor(viewType), parent, false), viewType)

    override fun onBindViewHolder(holder: RecyclerViewHolder<T>, position: Int) {
        val index = owner.getItemIndex(position)
        @Suppress("UNCHECKED_CAST")
        if (index in owner.items.indices && (owner.allowNullItems || owner.items[index] != null))
            holder.bindAt(index, owner.items[index] as T)
        else if (index !in owner.items.indices)
            holder.bindRow(position)
    }

    override fun onViewAttachedToWindow(holder: RecyclerViewHolder<T>) = holder.onAttached()
}

/** The recycler view of [root]: the one with the id rv, else the first one in it, else a new one filling root. */
fun findRecyclerView(root: View): RecyclerView =
    root.findViewById(com.dorderio.core.R.id.rv) ?: findFirstRecyclerView(root) ?: RecyclerView(root.context).also {
        it.id = com.dorderio.core.R.id.rv
        (root as ViewGroup).addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

private fun findFirstRecyclerView(view: View): RecyclerView? = when (view) {
    is RecyclerView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findFirstRecyclerView(view.getChildAt(it)) }
    else -> null
}
