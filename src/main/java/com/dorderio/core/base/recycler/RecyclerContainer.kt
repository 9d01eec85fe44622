package com.dorderio.core.base.recycler

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A [Recycler] that runs a given [RecyclerView] on its own, such as a list nested in a list's item: [initialize]
 * sets its adapter, shows [loadItems] and, with [doInitialRefreshFromNetwork], calls [refreshFromNetwork].
 */
abstract class RecyclerContainer<T>(final override val recyclerView: RecyclerView) : Recycler<T> {

    final override val itemList: MutableList<T> = ArrayList()

    /** The items shown now. */
    @get:JvmName("itemsShown")
    val items: MutableList<T>
        get() = itemList

    private var destroyed = false

    override fun isDestroyed(): Boolean = destroyed

    override val smoothScroller: RecyclerSmoothScroller by lazy(LazyThreadSafetyMode.NONE) { RecyclerSmoothScroller(this) }

    open val doInitialRefreshFromNetwork: Boolean
        get() = true

    /** The items shown before any refresh. */
    open fun loadItems(): List<T> = getItems()

    /** Fetches the items anew and shows them with [setItems]. */
    abstract fun refreshFromNetwork()

    abstract fun getItemLayoutId(viewType: Int): Int

    abstract fun createItemViewHolder(v: View, viewType: Int): RecyclerViewHolder<T>

    /** The holder of the header (or other row without an item, of a negative [viewType]); only recyclers with such rows have any. */
    open fun createHeaderViewHolder(v: View, viewType: Int): RecyclerViewHolder<T> =
        throw IllegalStateException("No header of view type $viewType")

    open fun createLayoutManager(): RecyclerView.LayoutManager =
        if (spanCount > 1)
            CoordinatedGridLayoutManager(this).also { it.spanSizeLookup = RecyclerSpanSizeLookup(this) }
        else
            LinearLayoutManager(recyclerView.context)

    /** Sets up the recycler view and shows the first items. */
    fun initialize() {
        destroyed = false
        if (recyclerView.layoutManager == null)
            recyclerView.layoutManager = createLayoutManager()
        recyclerView.adapter = RecyclerAdapter(this, ::getItemLayoutId) { v, viewType ->
            if (viewType < 0) createHeaderViewHolder(v, viewType) else createItemViewHolder(v, viewType)
        }
        setItems(loadItems())
        if (doInitialRefreshFromNetwork)
            refreshFromNetwork()
    }

    override fun onDestroyView() {
        destroyed = true
        recyclerView.adapter = null
    }
}
