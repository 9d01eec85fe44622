package com.dorderio.app.fragments.create

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.Size
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus

/**
 * A page of pictures to pick from (uploaded before, a social account, online stock ...): loads them page by page
 * with [fetchItems] and hands the picked one to whoever opened the picker ("item") as "cmdMediaSelected".
 */
abstract class MediaPicker : RecyclerScreenFragment<Media>() {
    companion object {
        /** The view type of the empty row. */
        const val EMPTY_VIEW = -4
    }


    /** Where the next page starts; a picker keeps either a key or a URL of it. */
    class Paging {
        var nextPageUrl: String? = null
        var hasMorePages: Boolean = true

        fun nextKey(): String? = nextPageUrl
        fun setNextKey(key: String?) { nextPageUrl = key }
        fun setHasMore(hasMore: Boolean) { hasMorePages = hasMore }

        /** The number of pages loaded, for pickers that ask for pages by number. */
        private var page = 0
        fun currentPage(): Int = page
        fun setCurrentPage(page: Int) { this.page = page }
    }

    val paging = Paging()

    fun pagingCache(picker: MediaPicker): Paging = picker.paging

    /** The media picked so far in this picking flow; they are not offered again. */
    val selectedMedia: MutableList<Media> = ArrayList()

    val mediaPickingFlow: MediaPickingFlow
        get() = arguments?.getString("argMediaPickingFlow")?.let { name -> MediaPickingFlow.values().firstOrNull { it.name == name } }
            ?: MediaPickingFlow.ADD_IMAGE

    val brandKitContext: BrandKitContext
        get() = arguments?.getInt("argBrandKitContext", -1)?.takeIf { it >= 0 }
            ?.let { BrandKitContext.values()[it] } ?: BrandKitContext.current

    /** The screen this picker is a page or child of. */
    val parentScreenFragment: ScreenFragment? get() = parentFragment as? ScreenFragment

    /** Whether the picked picture goes into the design being edited. */
    val isPickingForEditor: Boolean get() = mediaPickingFlow.name.startsWith("EDITOR")

    /** The text shown when there is nothing to pick, or 0 to show [emptyViewText]. */
    override val emptyViewTextId: Int get() = R.string.no_results
    open val showSignInButton: Boolean get() = false
    override val useCacheAsynchronously: Boolean get() = false
    open val useContrastColorBackground: Boolean get() = false

    private var fetching = false

    /** Loads the first page ([refresh]) or the next one. */
    abstract fun fetchItems(refresh: Boolean)

    override fun refreshFromNetwork() {
        startRefreshing()
        fetchItems(true)
    }

    /** Loads the next page once the list is scrolled near its end. */
    private fun loadMoreIfNeeded(list: RecyclerView) {
        if (!fetching && paging.hasMorePages && itemList.isNotEmpty() && !list.canScrollVertically(1)) {
            fetching = true
            fetchItems(false)
        }
    }

    fun startRefreshing() {
        fetching = true
        setProgressVisibility(View.VISIBLE)
    }

    /** Ends a page load from any thread, showing the empty view when nothing was found. */
    fun updateEmptyState() {
        view?.post { if (hasActiveView) finishFetching() }
    }

    /** Ends a page load, whatever its result. */
    fun finishFetching() {
        fetching = false
        setProgressVisibility(View.GONE)
        onRefreshFinished()
    }

    override fun onRefreshFinished() {
        fetching = false
        super.onRefreshFinished()
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = loadMoreIfNeeded(recyclerView)
        })
        setUpView(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** Sets up the views once the list exists. */
    open fun setUpView(savedInstanceState: Bundle?) { }

    fun listView(): RecyclerView = recyclerView

    fun getListView(): RecyclerView = recyclerView

    override fun setProgressVisibility(visibility: Int) = setProgressBarVisibility(visibility)

    fun setProgressBarVisibility(visibility: Int) = setLoadingVisibility(visibility)

    open fun onEventMainThread(event: Event) {
        // A picture picked elsewhere in the same flow is not offered here any more.
        if (event.type == "cmdMediaSelected" && event.tagEnum == mediaPickingFlow) {
            event.mediaValue?.let { media ->
                selectedMedia += media
                if (media in itemList)
                    setItems(itemList - media)
            }
        }
    }

    open fun getCachedItems(): List<Media> = itemList

    override fun getItems(): List<Media> = getCachedItems()

    /** Shows a further page of [items] from [position] on. */
    open fun addItems(position: Int, items: Collection<Media>) {
        itemList.addAll(position, items)
        adapter?.notifyItemRangeInserted(toAdapterPosition(position), items.size)
    }

    fun addItems(items: Collection<Media>) = addItems(itemList.size, items)

    fun showUnknownError() = toast(R.string.error)

    open fun supportsSvg(): Boolean = mediaPickingFlow.name.startsWith("LIBRARY")

    /** Large pictures are scaled down to the list's width. */
    fun shouldScaleImages(): Boolean = true

    /** Pickers with a row above their pictures, shown while nothing is searched, set this. */
    open val hasHeader: Boolean get() = false

    /** How a picked picture is handled: with [selectDirectly] ("argSelectDirectly") it is handed on at once. */
    class PickerConfig(val selectDirectly: Boolean)

    val pickerConfig: PickerConfig get() = PickerConfig(arguments?.getBoolean("argSelectDirectly") == true)

    /** The empty row stands below the headers while there is nothing to show. */
    private val showsEmptyRow: Boolean get() = itemList.isEmpty() && canShowEmptyView() && hasActiveView

    override val footerViewCount: Int get() = if (showsEmptyRow) 1 else super.footerViewCount

    override fun footerViewType(position: Int): Int = if (showsEmptyRow) getEmptyViewType() else super.footerViewType(position)

    /** The view type of the empty row: [EMPTY_VIEW] or below; other view types stay above it. */
    open fun getEmptyViewType(): Int = EMPTY_VIEW

    private fun isEmptyViewType(viewType: Int) = viewType <= EMPTY_VIEW

    override fun getItemLayoutId(viewType: Int) =
        if (isEmptyViewType(viewType)) R.layout.item_element_picker_empty else R.layout.item_media_picker

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<Media> =
        if (isEmptyViewType(viewType)) EmptyViewHolder(v) else ViewHolder(this, v)

    /** The row shown instead of the pictures while there are none. */
    open inner class EmptyViewHolder(v: View) : RecyclerScreenFragment<Media>.ViewHolder(v) {
        val containerView: TextView = v.findViewById(android.R.id.text1)

        open fun bindEmptyText() {
            containerView.text = emptyViewTextId.takeIf { it != 0 }?.let { getString(it) } ?: emptyViewText
        }

        override fun bindRow(adapterPosition: Int) = bindEmptyText()
    }

    override fun onItemClick(v: View, position: Int) {
        itemList.getOrNull(position)?.let { select(it, v, position) }
    }

    /** Hands [item] to the screen that opened the picker and closes the picker. */
    open fun select(item: Media, v: View?, position: Int) {
        selectedMedia += item
        val host = activity
        Event(
            "cmdMediaSelected", arguments?.getString("item"), data = brandKitContext, media = item,
            mediaPickingFlow = mediaPickingFlow
        ).send(if (host == null || host.isTaskRoot) 0L else 500L)
        if (host != null && !host.isTaskRoot)
            host.finish()
    }

    /** A picture of the list. */
    open class ViewHolder(val picker: MediaPicker, v: View) : RecyclerViewHolder<Media>(picker, v) {
        companion object {
            fun imageView(holder: ViewHolder): ImageView = holder.ivImage
        }

        private val ivImage: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.ivImage) }

        override fun bind(position: Int, item: Media) {
            val bestVersion = item.getBestThumbVersion(null as Size?)
            bindImage(this, bestVersion?.url ?: item.thumbUrl ?: item.url, bestVersion, item.size, position, picker, item, true)
        }
    }
}

/**
 * Loads [url] into the picture of [holder]; [LoadImageCallback] sizes it once loaded, or waits for a link that is still
 * being generated when [pingOnFailure] is set.
 */
internal fun bindImage(
    holder: MediaPicker.ViewHolder,
    url: String?,
    bestVersion: MediaItem.MediaVersion?,
    aspectFitSize: Size?,
    position: Int,
    picker: MediaPicker,
    item: Media,
    pingOnFailure: Boolean
) {
    val imageView = MediaPicker.ViewHolder.imageView(holder)
    // A picture still unknown in size takes a square until it is loaded.
    imageView.layoutParams.height = aspectFitSize?.takeIf { it.width > 0 }
        ?.let { imageView.width.takeIf { w -> w > 0 }?.let { w -> w * it.height / it.width } } ?: imageView.width
    holder.loadImage(url, imageView, tag = url, caller = holder,
        callback = LoadImageCallback(position, picker, item, pingOnFailure, url, bestVersion, aspectFitSize))
}
