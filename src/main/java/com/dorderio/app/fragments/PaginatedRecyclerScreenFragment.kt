package com.dorderio.app.fragments

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.model.Cache
import com.dorderio.app.model.needsNextPage
import com.dorderio.app.model.pagination
import com.dorderio.app.model.paginationFor
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.base.runDelayed
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.launchUi
import com.dorderio.wattpadcovers.R
import kotlin.math.roundToInt

/**
 * A [RecyclerScreenFragment] that loads its items page by page: when the list is scrolled near its
 * end it asks [fetchItems] for the next page and shows a progress row meanwhile (the screen
 * counterpart of [PaginatedRecyclerDialogFragment]).
 */
abstract class PaginatedRecyclerScreenFragment<T> : RecyclerScreenFragment<T>() {
    private var lastScrollTime = 0L
    private var scrollVelocityX = 0.0
    private var scrollVelocityY = 0.0

    private inner class FooterViewHolder(v: View) : ViewHolder(v)

    /**
     * A tracker of loading state specific to the pagination fragment (not the one for [Recycler])
     */
    private var loadingNextItems = false
    private var showingPaginationProgress = false

    protected open fun fetchItems(refresh: Boolean = false) {}

    private val fragmentScope get() = lifecycleScope

    /** The next page came: its progress row goes. */
    private fun onNextPageLoaded() = setRefreshing(false)

    protected open fun loadItems() {
        fetchItems()
    }

    override fun refresh() {
        fetchItems(true)
    }

    override val isIdle: Boolean
        get() = super.isIdle && !loadingNextItems

    override fun setRefreshing(refreshing: Boolean) {
        // While a next page is loading, progress shows as a footer row after the last item, not
        // through the base refresh indicator.
        if (loadingNextItems) {
            launchUi(fragmentScope) {
                if (!refreshing)
                    loadingNextItems = false

                loadingWheelBottom?.visibility = if (!refreshing && canShowEmptyView() && isEmpty()) View.VISIBLE else View.GONE

                if (refreshing && !showingPaginationProgress && hasActiveView) {
                    // Posted because checkForNewPage(false) can reach here from onScrolled, and
                    // RecyclerView rejects adapter notifications made inside a scroll callback. The
                    // row comes once, while the page still loads: the page's fetch asks for it too.
                    recyclerView.post {
                        if (loadingNextItems && !showingPaginationProgress) {
                            showingPaginationProgress = true
                            notifyItemInserted(items.size)
                        }
                    }
                } else if (!refreshing && showingPaginationProgress) {
                    showingPaginationProgress = false
                    notifyItemRemoved(items.size)
                }
            }
        } else {
            super.setRefreshing(refreshing)
        }
    }

    protected open val paginated: Boolean
        get() = true

    /** More pages come while neither the list's own paging state nor that of its [dataKey] says otherwise. */
    protected open val hasMorePages: Boolean
        get() = pagination(this).hasMore() && paginationFor(dataKey).hasMore()

    /** The key the list's pages and refresh time are kept under. */
    open val dataKey: String
        get() = screen?.name ?: javaClass.simpleName

    /** The items shown before any fetch, such as those cached. */
    open fun getInitialItems(): List<T> = itemList

    override fun getItems(): List<T> = getInitialItems()

    /** Records that the items of [key] were fetched now. */
    fun setRefreshTimestamp(key: String = dataKey) {
        Cache.refreshTimestamps[key] = System.currentTimeMillis()
    }

    /** The items are fetched when the screen opens unless those of [dataKey] were fetched lately. */
    override val doInitialRefreshFromNetwork: Boolean
        get() = Cache.refreshTimestamps[dataKey]?.let { System.currentTimeMillis() - it > MAX_DATA_AGE_MS } ?: true

    /** Forgets the items' refresh time and fetches them anew. */
    fun invalidate() {
        Cache.refreshTimestamps.remove(dataKey)
        refreshFromNetwork()
    }

    fun notifyDataSetChanged() = refreshAdapter()

    /** A row that holds no item, such as a header: [onBind] shows it. */
    open inner class ItemViewHolder(v: View) : SimpleViewHolder(v) {
        open fun onBind(position: Int) { }

        override fun bindRow(adapterPosition: Int) = onBind(adapterPosition)
    }

    /** A row of an item: [onInitialize] shows it. */
    open inner class UserViewHolder(v: View) : RecyclerHolder(v) {
        open fun onInitialize(position: Int, item: T) { }

        override fun bind(position: Int, item: T) = onInitialize(position, item)

        /** The item position of the row now, null while it shows none. */
        val diffAdapterPosition: Int?
            get() = validItemPosition

        /** Runs [onClick] with the row's item position when [view] is clicked. */
        fun onViewClick(view: View, onClick: (position: Int) -> Unit) = view.setOnClickListener { validItemPosition?.let(onClick) }
    }

    companion object {
        /** Items fetched longer ago than this are fetched again when their screen opens. */
        const val MAX_DATA_AGE_MS = 10 * 60 * 1000L
    }

    protected open val canHaveMorePagesIfEmpty: Boolean
        get() = false

    protected open val paginationLastVisiblePositionOffset: Int
        get() = spanCount * 3

    override fun setupPagination() {
        super.setupPagination()
        if (paginated) {
            recyclerView.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        when (newState) {
                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                lastScrollTime = System.currentTimeMillis()
                                // Velocity is kept only when the list is already at its end, so a
                                // fling that hit the end can resume once items arrive.
                                if (recyclerView.canScrollHorizontally(1))
                                    scrollVelocityX = 0.0
                                if (recyclerView.canScrollVertically(1))
                                    scrollVelocityY = 0.0
                            }
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        if (dy > 0) {
                            // Velocity is only measured during a fling after a drag. Elapsed time
                            // is in seconds, so dy = 30 over 0.015 s gives 2000 px/s.
                            if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_SETTLING && lastScrollTime > 0) {
                                val now = System.currentTimeMillis()
                                val elapsed = (now - lastScrollTime) / 1000.0
                                lastScrollTime = now
                                scrollVelocityX = dx / elapsed
                                scrollVelocityY = dy / elapsed
                            }
                            checkForNewPage(false)
                        } else if (dy < 0) {
                            // Scrolling back up cancels any pending fling resume.
                            scrollVelocityX = 0.0
                            scrollVelocityY = 0.0
                        }
                    }
                }
            )
        }
    }

    override fun addItemsAt(position: Int, items: Collection<T>) {
        val wasLoadingNextItems = loadingNextItems
        if (wasLoadingNextItems)
            onNextPageLoaded()
        super.addItemsAt(position, items)
        // The new page may still not fill the view, so check again.
        checkForNewPage()

        // Resume the interrupted fling at half the measured velocity
        val scrollX = scrollVelocityX / 2.0
        val scrollY = scrollVelocityY / 2.0
        // Each resumed fling stores the halved value, so pages loaded in a row decay. For example,
        // 4000 px/s flings at 2000, then 1000.
        if (wasLoadingNextItems && (scrollX > 0.0 || scrollY > 0.0)) {
            scrollVelocityX = scrollX
            scrollVelocityY = scrollY
            if (hasActiveView)
                recyclerView.fling(scrollX.roundToInt(), scrollY.roundToInt())
        }
    }

    /** The progress row of the next page, there only while setRefreshing has it shown (and notified). */
    override val footerViewCount: Int
        get() = if (paginated && showingPaginationProgress) 1 else 0

    override fun getItemLayoutId(viewType: Int) = when (viewType) {
        // Subclasses handle their own view types and call super only for the footer.
        FOOTER_VIEW -> R.layout.progress_pagination
        else -> throw IllegalStateException("Must implement getItemLayoutId and only call super for viewType = Recycler.FOOTER_VIEW")
    }

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<T> = when (viewType) {
        FOOTER_VIEW -> FooterViewHolder(v)
        else -> throw IllegalStateException("Must implement createViewHolder and only call super for viewType = Recycler.FOOTER_VIEW")
    }

    override fun setItems(items: Collection<T>?) {
        super.setItems(items)

        checkForNewPage()
    }

    protected fun checkForNewPage(delay: Boolean = true) {
        fun check() {
            if (paginated && !loadingNextItems &&
                needsNextPage(canHaveMorePagesIfEmpty, paginationLastVisiblePositionOffset) { hasMorePages }
            ) {
                // Set before setRefreshing so that call takes the footer branch, and so repeated
                // scroll events don't request the same page twice.
                loadingNextItems = true
                setRefreshing()
                loadItems()
            }
        }

        if (delay) {
            runDelayed {
                check()
            }
        } else {
            check()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // A new configuration can change the visible space, so recheck immediately.
        checkForNewPage(false)
    }
}
