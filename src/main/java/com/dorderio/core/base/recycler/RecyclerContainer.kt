package com.dorderio.core.base.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A [Recycler] that runs a given [RecyclerView] on its own, such as a list nested in a list's item: [initialize]
 * sets its adapter, shows [loadItems] and, with [doInitialRefreshFromNetwork], calls [refreshFromNetwork].
 */
abstract class RecyclerContainer<T>(final override val recyclerView: RecyclerView) : Recycler<T> {

    final override val itemList: MutableList<T> = ArrayList()

    override var isDestroyed: Boolean = false
        protected set

    override val smoothScroller: RecyclerSmoothScroller by lazy(LazyThreadSafetyMode.NONE) { RecyclerSmoothScroller(this) }

    open val doInitialRefreshFromNetwork: Boolean
        get() = true

    /** The items shown before any refresh. */
    open fun loadItems(): List<T> = getItems()

    /** Fetches the items anew and shows them with [setItems]. */
    abstract fun refreshFromNetwork()

    abstract fun getItemLayoutId(viewType: Int): Int

    abstract fun createItemViewHolder(v: View, viewType: Int): RecyclerViewHolder<T>

    /** The holder of the header row [viewType]; only recyclers with headers have any. */
    open fun createHeaderViewHolder(v: View, viewType: Int): RecyclerViewHolder<T> =
        throw IllegalStateException("No header of view type $viewType")

    open fun createLayoutManager(): RecyclerView.LayoutManager =
        if (spanCount > 1)
            CoordinatedGridLayoutManager(this).also { it.spanSizeLookup = RecyclerSpanSizeLookup(this) }
        else
            LinearLayoutManager(recyclerView.context)

    /** Sets up the recycler view and shows the first items. */
    fun initialize() {
        isDestroyed = false
        if (recyclerView.layoutManager == null)
            recyclerView.layoutManager = createLayoutManager()
        recyclerView.adapter = Adapter(this)
        setItems(loadItems())
        if (doInitialRefreshFromNetwork)
            refreshFromNetwork()
    }

    override fun onDestroyView() {
        isDestroyed = true
        recyclerView.adapter = null
    }

    /** Inflates [getItemLayoutId] for each view type and binds the items to their holders. */
    class Adapter<T>(private val container: RecyclerContainer<T>) : ItemAdapter<T, RecyclerViewHolder<T>>(container) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder<T> {
            val v = container.inflater.inflate(container.getItemLayoutId(viewType), parent, false)
            return if (viewType < -3) container.createHeaderViewHolder(v, viewType) else container.createItemViewHolder(v, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerViewHolder<T>, position: Int) {
            val index = container.getItemIndex(position)
            container.items.getOrNull(index)?.let { holder.bindAt(index, it) }
        }
    }
}
