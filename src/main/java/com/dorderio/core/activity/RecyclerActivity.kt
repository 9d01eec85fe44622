package com.dorderio.core.activity

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import com.dorderio.core.R
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerAdapter
import com.dorderio.core.base.recycler.RecyclerSmoothScroller
import com.dorderio.core.base.recycler.RecyclerSpanSizeLookup
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.base.recycler.SectionHeaderOffsets
import com.dorderio.core.base.recycler.findRecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * An activity that lists items: it shows the cached items ([getCache]) and, with [doInitialRefreshFromNetwork],
 * fetches them anew with [refreshFromNetwork], which ends with [onRefreshFinished].
 */
abstract class RecyclerActivity<T> : ToolbarActivity(), Recycler<T> {

    open val doInitialRefreshFromNetwork: Boolean
        get() = true

    open val showRefreshButton: Boolean
        get() = false

    open val headerViewCount: Int
        get() = 0

    open val emptyViewTextId: Int
        get() = R.string.no_results

    /** True to read the cache off the main thread. */
    open val useCacheAsynchronously: Boolean
        get() = false

    final override val itemList: MutableList<T> = ArrayList()

    /** The items shown now. */
    @get:JvmName("itemsShown")
    val items: MutableList<T>
        get() = itemList

    override val headerCount: Int
        get() = headerViewCount
    override val emptyTextRes: Int
        get() = emptyViewTextId

    override val recyclerView: RecyclerView
        get() = findRecyclerView(container() ?: findViewById(android.R.id.content))
    override val fragment: Fragment?
        get() = null
    override val contextActivity: Activity
        get() = this
    override val inflater: LayoutInflater
        get() = layoutInflater
    override val recyclerUiScope: CoroutineScope
        get() = lifecycleScope
    override val smoothScroller: RecyclerSmoothScroller by lazy(LazyThreadSafetyMode.NONE) { RecyclerSmoothScroller(this) }
    private var viewsDestroyed = true

    fun recyclerView(): RecyclerView = recyclerView

    abstract fun getItemLayoutId(viewType: Int): Int

    open fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<T> = ActivityItemHolder(v)

    /** The items kept from the last fetch. */
    override fun getCache(): List<T> = getItems()

    override fun onCreateView(savedInstanceState: Bundle?) = setupRecycler(savedInstanceState)

    /** Sets up the recycler view and shows the first items. */
    open fun setupRecycler(state: Bundle?) {
        viewsDestroyed = false
        val recyclerView = recyclerView
        if (recyclerView.layoutManager == null)
            recyclerView.layoutManager = if (spanCount > 1)
                GridLayoutManager(this, spanCount).also { it.spanSizeLookup = RecyclerSpanSizeLookup(this) }
            else
                LinearLayoutManager(this)
        recyclerView.adapter = RecyclerAdapter(this, ::getItemLayoutId, ::createViewHolder)
        recyclerView.addItemDecoration(SectionHeaderOffsets(this))
        if (!useCacheAsynchronously)
            return showFirstItems(getCache())
        // Dispatched, so the subclass's onCreate has set up what its cache reads first.
        lifecycleScope.launch(Dispatchers.Main) { showFirstItems(withContext(Dispatchers.Default) { getCache() }) }
    }

    private fun showFirstItems(cached: List<T>) {
        setItems(cached)
        if (doInitialRefreshFromNetwork)
            refreshFromNetwork()
    }

    /** Lays the items out in [spanCount] columns: a list for one, a grid for more. */
    fun setupLayoutManager(spanCount: Int) {
        recyclerView.layoutManager = if (spanCount > 1)
            GridLayoutManager(this, spanCount).also { it.spanSizeLookup = RecyclerSpanSizeLookup(this) }
        else
            LinearLayoutManager(this)
    }

    /** Fetches the items anew; by default it shows [getCache] again. */
    open fun refreshFromNetwork() {
        setItems(getCache())
        onRefreshFinished()
    }

    /** Fetches the items anew, as the refresh button does. */
    fun refresh() = refreshFromNetwork()

    /** Shows the items that [getCache] holds now, as a refresh left them. */
    fun refreshAdapter() {
        if (!viewsDestroyed)
            setItems(getCache())
    }

    /** Called when the items were fetched, to show them. */
    open fun onRefreshFinished() {
        refreshAdapter()
        updateBadgeCount()
    }

    /** Updates counts that the shown items change, such as of unread ones. */
    open fun updateBadgeCount() { }

    public override fun onPause() = super<ToolbarActivity>.onPause()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super<ToolbarActivity>.onConfigurationChanged(newConfig)
        refreshAdapter()
    }

    override fun onDestroyView() {
        viewsDestroyed = true
        recyclerView.adapter = null
    }

    override fun onDestroy() {
        viewsDestroyed = true
        super.onDestroy()
    }

    /** A holder of this activity's items; [bind] or [bindItem] shows an item. */
    open inner class ActivityItemHolder(v: View) : RecyclerViewHolder<T>(this@RecyclerActivity, v)

    /** A holder of a row that shows no item of its own, such as a section separator. */
    abstract inner class StaticItemHolder(v: View) : ActivityItemHolder(v)
}
