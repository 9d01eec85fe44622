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
import com.dorderio.core.R
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerAdapter
import com.dorderio.core.base.recycler.RecyclerSmoothScroller
import com.dorderio.core.base.recycler.RecyclerSpanSizeLookup
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.base.recycler.findRecyclerView
import kotlinx.coroutines.CoroutineScope

/**
 * A dialog that lists items: it shows [getItems] in its recycler view and, with [doInitialRefreshFromNetwork],
 * fetches them anew with [refreshFromNetwork]; [setRefreshing] tells while that runs.
 */
abstract class RecyclerDialogFragment<T> : DialogScreenFragment(), Recycler<T> {

    companion object {
        /** The view type of the first footer row, such as the progress of the next page. */
        const val FOOTER_VIEW = Recycler.FOOTER_VIEW
    }

    open val doInitialRefreshFromNetwork: Boolean
        get() = true

    open val headerViewCount: Int
        get() = 0

    open val footerViewCount: Int
        get() = 0

    final override val itemList: MutableList<T> = ArrayList()

    /** The items shown now. */
    @get:JvmName("itemsShown")
    val items: MutableList<T>
        get() = itemList

    /** The items shown now, as the adapter sees them. */
    val adapterItems: List<T>?
        get() = if (destroyed) null else itemList

    override val headerCount: Int
        get() = headerViewCount
    override val footerCount: Int
        get() = footerViewCount

    override val recyclerView: RecyclerView
        get() = findRecyclerView(requireView())
    override val fragment: DialogScreenFragment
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

    /** True while the items are being fetched. */
    var isRefreshing = false
        private set

    /** True when no fetch is running. */
    open val isIdle: Boolean
        get() = !isRefreshing

    abstract fun getItemLayoutId(viewType: Int): Int

    open fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<T> = ItemViewHolder(v)

    override fun onCreateView(savedInstanceState: Bundle?) {
        destroyed = false
        val recyclerView = recyclerView
        if (recyclerView.layoutManager == null)
            recyclerView.layoutManager = if (spanCount > 1)
                GridLayoutManager(context, spanCount).also { it.spanSizeLookup = RecyclerSpanSizeLookup(this) }
            else
                LinearLayoutManager(context)
        recyclerView.adapter = RecyclerAdapter(this, ::getItemLayoutId, ::createViewHolder)
        setupPagination()
        setupItems()
        if (doInitialRefreshFromNetwork)
            refreshFromNetwork()
    }

    /** Sets up the loading of further pages, for recyclers that page. */
    open fun setupPagination() { }

    /** Shows the items kept in [getCache], as the screens' recyclers do, else [getItems]. */
    open fun setupItems() = setItems((getCache() ?: getItems()).toList())

    fun refreshItems() = setItems(getItems().toList())

    /** Fetches the items anew; by default it shows [getItems] again. */
    open fun refreshFromNetwork() = refreshItems()

    open fun refresh() = refreshFromNetwork()

    open fun setRefreshing(refreshing: Boolean = true) {
        isRefreshing = refreshing
    }

    /** The progress below the list, if the layout has one. */
    val loadingWheelBottom: View?
        get() = view?.findViewById(R.id.pbLoadingBottom)

    /** True when a list without items may show its empty view: not while fetching. */
    open fun canShowEmptyView(): Boolean = !isRefreshing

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

    /** Inserts [items] at the item [position]. */
    open fun addItemsAt(position: Int, items: Collection<T>) {
        val at = position.coerceIn(0, itemList.size)
        itemList.addAll(at, items)
        adapter?.notifyItemRangeInserted(toAdapterPosition(at), items.size)
    }

    override fun onPause() = super<DialogScreenFragment>.onPause()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super<DialogScreenFragment>.onConfigurationChanged(newConfig)
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        destroyed = true
        super.onDestroyView()
    }

    /** A holder of this dialog's items; [bind] or [bindItem] shows an item. */
    open inner class ItemViewHolder(v: View) : RecyclerViewHolder<T>(this@RecyclerDialogFragment, v)

    open inner class ViewHolder(v: View) : ItemViewHolder(v)

    /** A holder of a row that shows no item, such as a header or an add button. */
    open inner class SimpleViewHolder(v: View) : RecyclerViewHolder<T>(this@RecyclerDialogFragment, v, false)
}
