package com.dorderio.core.fragment

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorderio.core.R
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerAdapter
import com.dorderio.core.base.recycler.RecyclerSmoothScroller
import com.dorderio.core.base.recycler.RecyclerSpanSizeLookup
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.base.recycler.findRecyclerView
import com.dorderio.core.util.ioDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A screen that lists items: it shows [getItems] in its recycler view and, with [doInitialRefreshFromNetwork],
 * fetches them anew with [refreshFromNetwork], which ends with [onRefreshFinished].
 */
abstract class RecyclerScreenFragment<T> : ScreenFragment(), Recycler<T> {

    companion object {
        /** The view type of the first footer row, such as the progress of the next page. */
        const val FOOTER_VIEW = Recycler.FOOTER_VIEW
    }

    override val layoutId: Int
        get() = if (hasRefreshButton) R.layout.fragment_list_with_refresh_button else R.layout.fragment_static_list

    /** True to fetch the items when the view is created. */
    open val doInitialRefreshFromNetwork: Boolean
        get() = true

    /** True to show a button that refreshes the items. */
    open val hasRefreshButton: Boolean
        get() = showRefreshButton

    open val showRefreshButton: Boolean
        get() = false

    /** The number of header rows above the items. */
    open val headerViewCount: Int
        get() = 0

    /** The string resource shown without items. */
    open val emptyViewTextId: Int
        get() = R.string.no_results

    open val emptyViewText: String?
        get() = null

    final override val itemList: MutableList<T> = ArrayList()

    /** The items shown now. */
    @get:JvmName("itemsShown")
    val items: MutableList<T>
        get() = itemList

    /** The number of footer rows below the items. */
    open val footerViewCount: Int
        get() = 0

    override val headerCount: Int
        get() = headerViewCount
    override val footerCount: Int
        get() = footerViewCount
    override val emptyTextRes: Int
        get() = emptyViewTextId
    override val emptyText: String?
        get() = emptyViewText

    override val recyclerView: RecyclerView
        get() = findRecyclerView(requireView())
    /** None once the view is gone: a page that lands later is kept in the items but shown nowhere. */
    override val adapter: RecyclerView.Adapter<*>?
        get() = view?.let { findRecyclerView(it).adapter }
    override val fragment: ScreenFragment
        get() = this
    override val contextActivity: Activity?
        get() = activity
    override val inflater: LayoutInflater
        get() = layoutInflater
    override val recyclerUiScope: CoroutineScope
        get() = lifecycleScope
    override val smoothScroller: RecyclerSmoothScroller by lazy(LazyThreadSafetyMode.NONE) { RecyclerSmoothScroller(this) }
    private var destroyed = true

    override fun isDestroyed(): Boolean = destroyed

    fun recyclerView(): RecyclerView = recyclerView

    /** True while the items are being fetched. */
    var isRefreshing = false
        private set

    /** True when no fetch is running. */
    open val isIdle: Boolean
        get() = !isRefreshing

    /** The progress below the list, if the layout has one. */
    val loadingWheelBottom: View?
        get() = view?.findViewById(R.id.pbLoadingBottom)

    abstract fun getItemLayoutId(viewType: Int): Int

    /** The holder of the items of [viewType]. */
    open fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<T> = RecyclerHolder(v)

    open fun onCreateViewHolder(v: View, viewType: Int): RecyclerViewHolder<T> = createViewHolder(v, viewType)

    override fun onCreateView(savedInstanceState: Bundle?) {
        destroyed = false
        initRecycler()
        if (recyclerView.layoutManager == null)
            refreshLayoutManager()
        view?.findViewById<View>(R.id.bRefresh)?.setOnClickListener { it.visibility = View.GONE; onRefresh() }
        initView(savedInstanceState)
        setupPagination()
        if (setItemsOnCreateView)
            setupItems()
        if (doInitialRefreshFromNetwork)
            refreshFromNetwork()
    }

    /** Gives the recycler view its adapter. */
    open fun initRecycler() {
        recyclerView.adapter = RecyclerAdapter(this, ::getItemLayoutId, ::onCreateViewHolder)
    }

    /** Sets the recycler view's layout manager: a grid of [spanCount] columns, or a list. */
    open fun refreshLayoutManager() {
        recyclerView.layoutManager = if (spanCount > 1)
            GridLayoutManager(context, spanCount).also { it.spanSizeLookup = RecyclerSpanSizeLookup(this) }
        else
            LinearLayoutManager(context)
    }

    /** Sets up the views around the list, once it has its adapter. */
    open fun initView(savedInstanceState: Bundle?) { }

    fun layoutManager(): RecyclerView.LayoutManager? = recyclerView.layoutManager

    /** The adapter position of the last row shown, or -1. */
    fun lastVisibleItemPosition(): Int = when (val manager = layoutManager()) {
        is LinearLayoutManager -> manager.findLastVisibleItemPosition()
        is StaggeredGridLayoutManager -> manager.findLastVisibleItemPositions(null).maxOrNull() ?: -1
        else -> -1
    }

    /** Sets up the loading of further pages, for recyclers that page. */
    open fun setupPagination() { }

    /** Tells whether the items are being fetched; the [loadingView] shows meanwhile. */
    open fun setRefreshing(refreshing: Boolean = true) {
        isRefreshing = refreshing
        setLoadingVisibility(if (refreshing) View.VISIBLE else View.GONE)
    }

    /** True when a list without items may show its empty view: not while fetching. */
    open fun canShowEmptyView(): Boolean = showEmptyView && !isRefreshing

    /** Whether an empty list shows the empty view. */
    open val showEmptyView: Boolean
        get() = true

    /** Inserts [items] at the item [position]. */
    open fun addItemsAt(position: Int, items: Collection<T>) {
        val at = position.coerceIn(0, itemList.size)
        itemList.addAll(at, items)
        adapter?.notifyItemRangeInserted(toAdapterPosition(at), items.size)
    }

    /** Tells the adapter that a row was inserted at the item [position]. */
    open fun notifyItemInserted(position: Int) {
        if (!destroyed)
            adapter?.notifyItemInserted(toAdapterPosition(position))
    }

    /** Tells the adapter that the row at the item [position] was removed. */
    open fun notifyItemRemoved(position: Int) {
        if (!destroyed)
            adapter?.notifyItemRemoved(toAdapterPosition(position))
    }

    /** The first items come from [getCache] (else [getItems]), read off the main thread. */
    open val useCacheAsynchronously: Boolean
        get() = false

    /** Shows the first items: those of [getCache] when the list keeps some, else [getItems]. */
    open fun setupItems() {
        if (!useCacheAsynchronously)
            return getCache()?.let { setItems(it.toList()); onRefreshFinished() } ?: refreshItems()
        recyclerUiScope.launch {
            val cached = withContext(ioDispatcher) { getCache() ?: getItems() }.toList()
            if (isDestroyed())
                return@launch
            setItems(cached)
            onRefreshFinished()
        }
    }

    /** Keeps rows of [viewType] for reuse, [max] of them, beside the others. */
    fun registerViewType(viewType: Int, max: Int = 10) = recyclerView.recycledViewPool.setMaxRecycledViews(viewType, max)

    /** Whether the view's creation shows the first items. */
    open val setItemsOnCreateView: Boolean
        get() = true

    /** Shows [items], as fetched, in place of those shown. */
    open fun onItemsUpdated(items: Collection<T>?) {
        setItems(items)
        onRefreshFinished()
    }

    /** Shows [getItems] anew. */
    fun refreshItems() = onItemsUpdated(getItems().toList())

    /** Fetches the items anew; by default it shows [getItems] again. */
    open fun refreshFromNetwork() = refreshItems()

    /** Called by the refresh button. */
    open fun onRefresh() = refreshFromNetwork()

    override fun refresh() = refreshFromNetwork()

    fun refreshAdapter() {
        if (!destroyed)
            adapter?.notifyDataSetChanged()
    }

    /** Ends a refresh from the network: hides the indicator and shows what is there. */
    fun refreshDone() {
        setRefreshing(false)
        onRefreshFinished()
    }

    /** Called when the items were fetched, to show them or that there are none. */
    open fun onRefreshFinished() {
        refreshAdapter()
    }

    override fun onPause() = super<ScreenFragment>.onPause()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super<ScreenFragment>.onConfigurationChanged(newConfig)
        refreshAdapter()
    }

    override fun onDestroyView() {
        destroyed = true
        super.onDestroyView()
    }

    /** A holder of this screen's items; [bind] shows an item. */
    open inner class RecyclerHolder(v: View, holdsItem: Boolean = true) : RecyclerViewHolder<T>(this@RecyclerScreenFragment, v, holdsItem)

    open inner class ViewHolder(v: View, holdsItem: Boolean = true) : RecyclerHolder(v, holdsItem)

    /** The row shown where there are no items, such as a message or a button that adds one. */
    open inner class EmptyViewHolder(v: View) : ViewHolder(v)

    /** The holder of the empty row of [viewType]. */
    open fun createEmptyViewHolder(v: View, viewType: Int): ViewHolder = EmptyViewHolder(v)

    /** A holder of a row that shows no item, such as a header or an add button. */
    open inner class SimpleViewHolder(v: View) : RecyclerViewHolder<T>(this@RecyclerScreenFragment, v, false)
}
