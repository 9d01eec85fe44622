package com.dorderio.app.fragments.editor

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.dorderio.core.fragment.RecyclerScreenFragment
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Cache
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.Event
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.pagination
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.allowsFunction
import com.dorderio.core.base.darkBackgroundColor
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.ViewHolderHost
import com.dorderio.core.util.backgroundDispatcher
import kotlinx.coroutines.launch
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.squareup.picasso.RequestCreator
import com.dorderio.core.util.hasActiveView
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

/**
 * An editor panel that lists elements (backgrounds, shapes, text banners, stickers) of the backend's search, page by
 * page, filtered by a category and a search term in its header; the element tapped is sent to the editor as
 * "cmdElementSelected". The pages of each category and search are kept in [Cache.mediaItems] under [cacheKey].
 */
abstract class ElementPicker : LockableRecyclerScreenFragment<MediaItem>() {

    companion object {
        const val PAGE_SIZE = 30
        private const val CATEGORY_HEADER_VIEW = -3
        private const val EMPTY_VIEW = -4
        private const val HEADER_VIEW = -2

        /** The cache keys filled since the app started. */
        private val cachedKeys = HashSet<String>()
    }

    /** What the category drop-down is announced as. */
    open val categoriesContentDescription: String? get() = null

    /** Whether the header offers categories and a search field. */
    open val hasCategories: Boolean get() = true

    /** The categories of the drop-down; the first one stands for all. */
    var categories: MutableList<String> = ArrayList()
        set(value) {
            field = value
            if (hasActiveView && hasCategories) notifyItemChanged(0)
        }

    var selectedCategory = ""
    val currentCategory: String get() = selectedCategory
    var searchTerm = ""

    /** The endpoint that the pages come from, once one was asked. */
    private var endpoint: String? = null
    private var extraQuery = ""

    val hasSource: Boolean get() = endpoint != null
    open val canPaginate: Boolean get() = true
    override val paginated: Boolean get() = canPaginate

    /** The list of the category and search shown. */
    override val dataKey: String get() = "${name}_${selectedCategory}_$searchTerm"
    val cacheKey: String get() = dataKey

    /** The elements that the template's restrictions allow, by element type. */
    val elementPermissions: JSONObject get() = restrictions.optJSONObject("elements") ?: JSONObject()

    val attached: Boolean get() = isAdded
    val visibleToUser: Boolean get() = isResumed && isVisible

    override val headerViewCount: Int get() = if (hasCategories) 1 else 0

    override val doInitialRefreshFromNetwork: Boolean get() = cacheKey !in cachedKeys || items().isEmpty()

    fun isFunctionAllowed(function: String): Boolean = allowsFunction(restrictions, function)

    fun hiddenByRule(rule: String): Boolean = isRestricted(rule)

    /** The elements in [jaData], each wrapped in a "data" object when [isDataWrapped]. */
    abstract fun parseElements(jaData: JSONArray, joResult: JSONObject? = null, isDataWrapped: Boolean = false): List<EditorElement>

    /** Fetches the categories of the drop-down. */
    open fun fetchCategories() {}

    fun onCategoriesLoaded(loaded: List<String>) {
        categories = (listOf(getString(R.string.all)) + loaded).toMutableList()
    }

    fun selectCategory(category: String) {
        selectedCategory = category
    }

    // region views

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        createView(savedInstanceState)
        setupViews(savedInstanceState)
    }

    /** Sets up the list once it exists, before [setupViews]. */
    open fun createView(savedInstanceState: Bundle?) {}

    open fun setupViews(savedInstanceState: Bundle?) = initViews(savedInstanceState)

    open fun initViews(savedInstanceState: Bundle?) {
        if (hasCategories && categories.isEmpty())
            fetchCategories()
    }

    override fun headerViewType(position: Int): Int = getViewType(position)

    /** The view type of the header row at [position]. */
    open fun getViewType(position: Int): Int =
        if (hasCategories && position == 0) CATEGORY_HEADER_VIEW else HEADER_VIEW - position

    /** The empty row stands below the headers while there is nothing to show. */
    private val showsEmptyRow: Boolean get() = items.isEmpty() && canShowEmptyView() && hasActiveView

    override val footerViewCount: Int get() = if (showsEmptyRow) 1 else super.footerViewCount

    override fun footerViewType(position: Int): Int = if (showsEmptyRow) getEmptyViewType() else super.footerViewType(position)

    /** The view type of the empty row: below [EMPTY_VIEW]; other view types stay above it. */
    open fun getEmptyViewType(): Int = EMPTY_VIEW

    override fun getItemLayoutId(viewType: Int): Int = getLayoutId(viewType)

    open fun getLayoutId(viewType: Int): Int = when {
        viewType == CATEGORY_HEADER_VIEW -> R.layout.item_element_picker_header
        viewType == FOOTER_VIEW -> super.getItemLayoutId(viewType)
        viewType <= EMPTY_VIEW -> R.layout.item_element_picker_empty
        else -> R.layout.item_element
    }

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<MediaItem> = when {
        viewType == CATEGORY_HEADER_VIEW -> CategorySpinnerAndSearchViewHolder(v)
        viewType == FOOTER_VIEW -> super.createViewHolder(v, viewType)
        viewType <= EMPTY_VIEW -> createEmptyViewHolder(v, viewType)
        else -> ElementViewHolder(v)
    }

    override fun createEmptyViewHolder(v: View, viewType: Int): RecyclerScreenFragment<MediaItem>.ViewHolder = EmptyViewHolder(v)

    // endregion

    // region items

    /** The elements of the category and search shown. */
    open fun items(): List<MediaItem> = Cache.mediaItems[cacheKey] ?: emptyList()

    override fun getItems(): List<MediaItem> = items()

    fun addItems(elements: Collection<MediaItem>) = addItemsAt(items.size, elements)

    open fun clearItems() = setItems(emptyList())

    /** Binds the row at the adapter [position] anew; a header row is bound here, as the adapter binds items only. */
    fun notifyItemChanged(position: Int) {
        if (isDestroyed()) return
        adapter?.notifyItemChanged(position)
        (recyclerView.findViewHolderForAdapterPosition(position) as? SimpleViewHolder)?.bind(position)
    }

    fun markCached(key: String = cacheKey) {
        cachedKeys += key
    }

    /** The list is shown as it is: the refresh is over. */
    fun onItemsUpdated() {
        setRefreshing(false)
        onRefreshFinished()
    }

    fun showEmptyState() {
        setItems(emptyList())
        onItemsUpdated()
    }

    /** Shows the first page only: there is no other. */
    fun firstPage() {
        pagination(this).apply {
            setLastPage(1)
            setHasMore(false)
        }
        onItemsUpdated()
    }

    override fun refreshFromNetwork() = fetchItems(true)

    override fun fetchItems(refresh: Boolean) = refresh(refresh)

    /** Called when a page is asked for, after the subclass sent its request. */
    open fun refresh(refresh: Boolean) {
        if (refresh) {
            pagination(this).setLastPage(0)
            setRefreshing(true)
        }
    }

    /** Shows the list of the category and search now chosen, fetched anew. */
    open fun reload() {
        clearItems()
        refreshFromNetwork()
    }

    fun reloadPicker() = reload()

    fun fetchItems(refresh: Boolean, endpoint: String) = fetchElements(refresh, endpoint, "")

    /** Asks [endpoint] for the next page (the first on [refresh]) of the category and search chosen. */
    fun fetchElements(refresh: Boolean, endpoint: String, extraQuery: String) {
        this.endpoint = endpoint
        this.extraQuery = extraQuery
        val page = if (refresh) 1 else pagination(this).lastPage() + 1
        val category = currentCategory
        val dataKey = dataKey
        val separator = if ('?' in endpoint) "&" else "?"
        val url = "$endpoint${separator}page=$page&limit=$PAGE_SIZE" +
            (if (category.isNotEmpty()) "&category=${URLEncoder.encode(category, "UTF-8")}" else "") +
            (if (searchTerm.isNotEmpty()) "&q=${URLEncoder.encode(searchTerm, "UTF-8")}" else "") + extraQuery
        FirestarterK<JSONObject>(lifecycleScope, url) { response ->
            handleElementsResponse(category, ElementPickerFetchElementsCallback(this, dataKey, refresh), ApiResponse(response.data, response.status))
        }
    }

    /** Shows the page in [joResult] of the list [dataKey]: the first one replaces the cached list. */
    fun setElementsFromJson(dataKey: String, refresh: Boolean, joResult: JSONObject?) {
        if (dataKey != this.dataKey || !hasActiveView) return
        val jaData = joResult?.optJSONArray("data")
        if (jaData == null) {
            showEmptyState()
            return
        }
        val elements: List<MediaItem> = parseElements(jaData, joResult, false)
        val pageInfo = pagination(this)
        pageInfo.setLastPage(if (refresh) 1 else pageInfo.lastPage() + 1)
        pageInfo.setHasMore(joResult.optBoolean("hasMore", elements.size >= PAGE_SIZE))
        if (refresh || Cache.mediaItems[dataKey] == null) {
            Cache.mediaItems[dataKey] = elements.toMutableList()
            markCached(dataKey)
            setItems(elements)
        } else {
            Cache.mediaItems[dataKey]?.addAll(elements)
            addItems(elements)
        }
        onItemsUpdated()
    }

    // endregion

    // region selection

    override fun onItemClick(v: View, position: Int) {
        items.getOrNull(position)?.let { select(it, v, position) }
    }

    open fun select(item: MediaItem, v: View, position: Int) = onItemClick(item, v, position)

    /** Hands [item] on to the editor and closes the panel. */
    open fun onItemClick(item: MediaItem, v: View, position: Int) {
        trackItemSelected(item)
        closePicker()
        Event("cmdElementSelected", item).send()
    }

    fun trackItemSelected(item: MediaItem) =
        Analytics.track("Element selected", mapOf("screen" to name, "id" to (item as? EditorElement)?.id))

    fun closePicker() = Event("cmdHidePullOutPicker").post()

    fun dismissPicker() = closePicker()

    /** Keeps [item] first among the recent elements of this picker. */
    fun addToRecent(item: MediaItem) {
        val recent = Cache.mediaItems.getOrPut("recent_$name") { ArrayList() }
        recent.remove(item)
        recent.add(0, item)
        while (recent.size > PAGE_SIZE) recent.removeAt(recent.lastIndex)
    }

    /** Whether [item] may be used: it is free, or [notIncludedInSubscription] is false. */
    open fun isAllowedItem(item: MediaItem, notIncludedInSubscription: Boolean = !item.includedInSubscription): Boolean =
        !item.paid || !notIncludedInSubscription

    // endregion

    // region search (the pickers that search the backend)

    open val searchContentDescription: String? get() = null
    open val canSearch: Boolean get() = hasCategories
    open val defaultSearchType: String get() = ""

    /** The search typed, the same as [searchTerm]. */
    var searchQuery: String
        get() = searchTerm
        set(value) {
            searchTerm = value
        }

    /** The key that the last search of this picker is kept under. */
    val lastSearchKey: String get() = name ?: javaClass.simpleName

    val list: List<MediaItem> get() = items
    val hasItems: Boolean get() = items().isNotEmpty()

    fun replaceItems(list: List<MediaItem>) = setItems(list)

    fun appendItems(list: List<MediaItem>) = addItems(list)

    fun updateEmptyState() = onItemsUpdated()

    /** The [items] that are of [type]. */
    fun <T> filterByType(items: List<MediaItem>, type: Class<T>): List<MediaItem> = items.filterByType(type)

    /** Shows the cached elements of the category and search chosen. */
    override fun refreshFromCache() {
        setItems(items())
        onItemsUpdated()
    }

    /** Searches [query] anew. */
    fun reloadItems(query: String) {
        searchQuery = query
        reload()
    }

    /** Premium was unlocked: paid elements are shown as usable. */
    open fun onProUnlocked() = refreshAdapter()

    fun showRefreshing() = setRefreshing(true)

    fun isVisibleToUser(): Boolean = visibleToUser

    /** Called when the picker is shown to the user or hidden from them. */
    open fun isVisibleToUser(isVisibleToUser: Boolean) {}

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        isVisibleToUser(visible)
    }

    // endregion

    /** A header row, bound by its position once shown. */
    open inner class SimpleViewHolder(v: View) : RecyclerViewHolder<MediaItem>(this@ElementPicker, v, false) {
        open fun bind(position: Int) {}

        override fun onAttached() = bind(bindingAdapterPosition)
    }

    open inner class ItemViewHolder(v: View) : RecyclerHolder(v)

    /** The row shown instead of the elements while there are none. */
    open inner class EmptyViewHolder(v: View) : ViewHolder(v) {
        val textView: TextView = v.findViewById(android.R.id.text1)

        open fun bindEmptyText() {
            textView.text = emptyViewTextId.takeIf { it != 0 }?.let { getString(it) } ?: emptyViewText
        }

        override fun bindRow(adapterPosition: Int) = bindEmptyText()
    }

    /** An element, shown by its picture. */
    open inner class ElementViewHolder(v: View) : ItemViewHolder(v) {
        val imageView: ImageView = v.findViewById(R.id.ivImage)

        /** The position this holder shows now. */
        val currentPosition: Int? get() = boundPosition

        /** Loads [url] into [view], set up by [onLoadImage]; [onLoadImageResult] hears whether it loaded. */
        fun loadWithCallbacks(
            url: String, view: ImageView, host: ElementViewHolder,
            onLoadImage: (Recycler<MediaItem>, RequestCreator) -> Unit, onLoadImageResult: (ElementViewHolder, Boolean) -> Unit
        ) = loadImage(url, view, progress = null, caller = host, modification = { onLoadImage(this, it) }, callback = { onLoadImageResult(this, it) })

        override fun bind(position: Int, item: MediaItem) {
            val bestVersion = item.getBestThumbVersion(false)
            val url = bestVersion?.url ?: (item as? EditorElement)?.let { it.thumbUrl ?: it.url }
            val svgElement = (item as? EditorElement)?.takeIf { it.svgString != null }
            if (url == null && svgElement != null)
                recyclerUiScope.launch(backgroundDispatcher) { ElementViewHolderBindSuspend(svgElement, position)(ViewHolderHost(this@ElementViewHolder)) }
            else if (url == null)
                imageView.setImageDrawable(null)
            else
                ElementViewHolderBindAction(this, url, bestVersion, item, position)()
        }
    }

    /** The header row: a drop-down of the [categories] and a search field. */
    inner class CategorySpinnerAndSearchViewHolder(v: View) : SimpleViewHolder(v) {
        private val spinner: Spinner = v.findViewById(R.id.spCategory)
        private val etSearch: EditText = v.findViewById(R.id.etSearch)

        init {
            spinner.contentDescription = categoriesContentDescription
            spinner.onItemSelectedListener = CategorySpinnerItemSelectedListener(spinner, this@ElementPicker, this)
            etSearch.setText(searchTerm)
            etSearch.setOnEditorActionListener { _, actionId, _ ->
                (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) SearchAction(this@ElementPicker, this, spinner)() }
            }
        }

        /** Shows the [categories], the one chosen selected. */
        override fun bind(position: Int) {
            spinner.adapter = ArrayAdapter(itemView.context, android.R.layout.simple_spinner_dropdown_item, categories)
            spinner.setSelection(categories.indexOf(selectedCategory).coerceAtLeast(0))
        }

        fun searchField(): EditText? = etSearch
    }
}

/** The elements that are of [type]. */
fun List<MediaItem>.filterByType(type: Class<*>): List<MediaItem> = filter { type.isInstance(it) }

/** The picture of [holder]. */
fun imageViewOf(holder: ElementPicker.ElementViewHolder): ImageView = holder.imageView

/** The picture in [view] is final: no load still under way may replace it. */
internal fun Recycler<*>.markLoaded(view: ImageView) {
    com.squareup.picasso.Picasso.get().cancelRequest(view)
    view.tag = null
}

/** What stands behind the pictures of the list while they load. */
internal val Recycler<*>.placeholder: android.graphics.drawable.Drawable
    get() = android.graphics.drawable.ColorDrawable(recyclerView.context.darkBackgroundColor)
