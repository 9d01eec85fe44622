package com.dorderio.app.fragments.library

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.Media
import com.dorderio.app.model.PlaceholderAsset
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.EditorUploader
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.Searchable
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.showEditTextDialog
import com.dorderio.app.Dorderio
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * A brand-kit library screen: the elements of one [type] in the open folder of the brand kit of [brandKitContext],
 * added, renamed, moved and removed on the backend and kept in the brand kit's cache per folder.
 */
abstract class BrandKitElements<T : LibraryItem> : RecyclerScreenFragment<T>(), Searchable {

    /** Where the next page of the open folder starts. */
    class PagingState {
        var hasMore = true
            private set

        fun setHasMore(hasMore: Boolean) {
            this.hasMore = hasMore
        }
    }

    val paging = PagingState()

    val brandKitContext: BrandKitContext
        get() = arguments?.getInt("argBrandKitContext", -1)?.takeIf { it >= 0 }
            ?.let { BrandKitContext.values()[it] } ?: BrandKitContext.current

    /** The kind of element listed. */
    abstract val type: BrandKitAssetType

    fun elementType(): BrandKitAssetType = type

    /** Whether the user may change the brand kit here. */
    var canEdit = true

    val isEditable: Boolean get() = canEdit && !brandKitContext.isRestricted()

    /** The folders opened from the root, the innermost last. */
    val openedFolders: MutableList<PlaceholderAsset> = ArrayList()

    val folderStack: MutableList<PlaceholderAsset>? get() = openedFolders.takeIf { it.isNotEmpty() }

    private var shownFolderId = 0L

    /** The kinds of pictures the photo picker is opened for to add an element. */
    open val mediaPickingFlows: List<MediaPickingFlow> get() = emptyList()

    /** The folders' elements when the subclass keeps no cache of its own. */
    private val folderCache = HashMap<Long, List<T>>()

    open val itemsOffset: Int get() = 0
    open val canHaveMorePagesIfEmpty: Boolean get() = false
    open val paginated: Boolean get() = false
    open val useStaggeredGrid: Boolean get() = false
    open val emptyItemLayoutId: Int get() = R.layout.item_empty
    open fun gridOffset(): Int = -4

    /** Where the brand kit may be changed and the screen has an add tile ([emptyItemLayoutId]), it heads the list. */
    override val headerViewCount: Int
        get() = if (isEditable && emptyItemLayoutId != R.layout.item_empty) 1 else 0

    /** The add tile is of view type [gridOffset], which tells the add tiles of the screens apart. */
    override fun headerViewType(position: Int): Int = gridOffset() - position

    val repository get() = Dorderio.repository

    /** The elements shown now. */
    val list: MutableList<T> get() = itemList

    /** The adapter position that the list scrolls to once the next elements are shown; -1 for none. */
    var scrollPosition = -1

    /** True while the screen is shown to the user. */
    val visibleToUser: Boolean get() = isVisible && userVisibleHint

    override fun setItems(items: Collection<T>?) {
        super.setItems(items)
        if (scrollPosition >= 0 && view != null) {
            scrollToPosition(scrollPosition)
            scrollPosition = -1
        }
    }

    /** Scrolls the list to the adapter [position]. */
    fun scrollToPosition(position: Int) {
        if (position >= 0 && !isDestroyed())
            recyclerView.scrollToPosition(position)
    }

    /** Shows the element at [position] anew. */
    fun notifyItemChanged(position: Int) = updateItem(position)

    /** Shows the row at the adapter [position] anew, such as a header row. */
    fun notifyAdapterItemChanged(position: Int) {
        if (!isDestroyed())
            adapter?.notifyItemChanged(position)
    }

    fun notifyDataSetChanged() = refreshAdapter()

    /** Shows [items] in place of the elements shown, as the open folder below the top level gets them. */
    fun updateItems(items: Collection<T>) = setItems(items)

    /** Inserts [items] at [position]: row by row when [animate], else redrawing the list once. */
    fun addItems(position: Int, items: Collection<T>, animate: Boolean) {
        if (animate) {
            addItemsAt(position, items)
        } else {
            itemList.addAll(position.coerceIn(0, itemList.size), items)
            refreshAdapter()
        }
    }

    open fun addAll(position: Int, items: Collection<T>) = addItems(position, items, true)

    /** Removes the elements shown that match [predicate]. */
    fun removeItems(predicate: (T) -> Boolean) {
        if (itemList.removeAll(predicate))
            refreshAdapter()
    }

    // region search

    /** The text that the elements' names are filtered by; empty shows them all. */
    override var searchQuery = ""

    fun isSearchActive(): Boolean = isSearchable && searchQuery.isNotEmpty()

    override fun onQueryTextChange(newText: String): Boolean = onQueryTextSubmit(newText)

    override fun onQueryTextSubmit(query: String): Boolean {
        if (query == searchQuery) return false
        searchQuery = query
        refreshList()
        return true
    }

    // endregion

    val pb: ProgressBar? get() = view?.findViewById(R.id.pbLoading)
    val mediaSelectionProgressBar: View? get() = pb

    abstract fun itemFromJson(joItem: JSONObject): T
    abstract fun newItem(type: String): T
    abstract fun copyItem(item: T): T

    fun elementFromJson(joElement: JSONObject): T = itemFromJson(joElement)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        canEdit = !brandKitContext.isRestricted()
        // Opened on a folder of the brand kit (from its folders screen).
        arguments?.getLong("argFolderId", 0L)?.takeIf { it != 0L }?.let { setCurrentFolderId(it) }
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

    open fun onEventMainThread(event: Event) {
        when (event.type) {
            "cmdBrandKitItemsUpdated" -> if (event.obj == type) refreshList()
            "cmdMediaSelected" -> {
                val flow = event.tagEnum as? MediaPickingFlow
                val media = event.mediaValue
                // A picture from the device is uploaded first; the brand kit keeps its link ("cmdPhotoUploaded").
                if (flow != null && media != null && flow in mediaPickingFlows)
                    if (media.isUploadable() && !flow.isVideo())
                        activity?.let { EditorUploader(it, listOf(media), EditorUploader.PhotoResizingLogic.Original, currentFolderId(), flow, brandKitContext).upload() }
                    else
                        onPhotoUploaded(media, flow)
            }
            "cmdPhotoUploaded" -> {
                val flow = event.mediaPickingFlow as? MediaPickingFlow
                if (event.obj == brandKitContext && flow in mediaPickingFlows)
                    onPhotoUploaded(event.media ?: return, flow ?: return)
            }
        }
    }

    // region folders

    fun currentFolderId(): Long = openedFolders.lastOrNull()?.id ?: shownFolderId

    fun setCurrentFolderId(folderId: Long) {
        shownFolderId = folderId
        brandKitContext.openFolderId = folderId
    }

    fun isRootLevel(): Boolean = currentFolderId() == 0L

    open fun getCachedItems(folderId: Long): List<T>? = folderCache[folderId]

    open fun cacheItems(folderId: Long, value: List<T>?) {
        if (value != null)
            folderCache[folderId] = value
    }

    open fun getFolderItems(folderId: Long): List<T>? = getCachedItems(folderId)

    open fun setFolderItems(folderId: Long, value: List<T>?) = cacheItems(folderId, value)

    /** The cached elements of [folderId], as the list that is changed in place. */
    fun folderElements(folderId: Long): MutableList<T>? =
        getFolderItems(folderId)?.let { it as? MutableList<T> ?: it.toMutableList().also { copy -> setFolderItems(folderId, copy) } }

    fun folderItems(): MutableList<T>? = folderElements(currentFolderId())

    open fun cachedItems(): List<T> = folderItems() ?: emptyList()

    override fun getItems(): List<T> =
        cachedItems().let { items -> if (isSearchActive()) items.filter { it.searchedText()?.contains(searchQuery, true) == true } else items }

    /** What a search finds an element by: its name. */
    open fun T.searchedText(): String? = name

    // endregion

    // region loading

    override fun refreshFromNetwork() = fetchItems(true)

    open fun fetchItems(refresh: Boolean) = fetchFolderItems(refresh, true)

    /** Fetches the elements of the open folder; [show] puts them on screen. */
    fun fetchFolderItems(refresh: Boolean, show: Boolean) {
        val folderId = currentFolderId()
        val endpoint = type.endpoint(brandKitContext.isCompany()) + (if (folderId != 0L) "?folder=$folderId" else "")
        showProgress()
        FirestarterK<JSONArray>(lifecycleScope, endpoint) { response ->
            // A brand kit without such elements answers 204, with no list.
            val array = response.data ?: JSONArray().takeIf { response.status == 204 }
            if (array != null) {
                val folders = ArrayList<PlaceholderAsset>()
                val parse = ParseElement(this, lifecycleScope, folders)
                val elements = (0 until array.length()).mapNotNull { parse(array.getJSONObject(it)) }.toMutableList()
                setFolderItems(folderId, elements)
                paging.setHasMore(false)
                if (show && folderId == currentFolderId())
                    setItems(getItems())
            } else if (refresh) {
                onLoadFailed()
            }
            hideProgress()
            onRefreshFinished()
        }
    }

    fun reloadElements(refresh: Boolean) = fetchItems(refresh)

    fun refreshList() = setItems(getItems())

    /** Tells the other screens of the brand kit that this kind of element changed. */
    fun onElementsChanged() = Event("cmdBrandKitItemsUpdated", type).post()

    open fun onLoadFailed() = toast(R.string.error)

    fun onRequestFailed(showMessage: Boolean = true) {
        if (showMessage)
            toast(R.string.error)
        hideProgress()
    }

    // endregion

    // region changes

    private fun JSONObject.toBody(): RequestBody = toString().toRequestBody("application/json".toMediaType())

    /**
     * Creates [item] in the brand kit: [options] sets what is sent, [asset] what is kept on the created element, which
     * then goes first into [into] (the open folder's elements) and onto the list.
     */
    fun add(item: T, into: MutableList<T>? = folderItems(), asset: T.() -> Unit = {}, options: T.() -> Unit = {}) {
        if (!checkAccess()) return
        item.options()
        if (currentFolderId() != 0L)
            item.parentFolderId = currentFolderId()
        showProgress()
        FirestarterK<JSONObject>(lifecycleScope, type.endpoint(brandKitContext.isCompany()), item.jo.toBody()) { response ->
            hideProgress()
            val created = response.data?.let { itemFromJson(it) }
            if (created == null) {
                onRequestFailed(true)
            } else {
                created.justCreated = true
                created.asset()
                into?.add(0, created)
                add(created)
                onElementsChanged()
            }
        }
    }

    /** Creates this element in the brand kit, with what [options] sets. */
    fun T.add(options: T.() -> Unit) = add(this, options = options)

    /** Shows a created element first in the list. */
    open fun add(item: T) {
        addItem(0, item, true)
    }

    open fun set(position: Int, item: T): T = setItem(position, item, true)

    open fun remove(item: T): T? {
        folderItems()?.removeAll(SameLibraryItemId(item))
        return removeItem(item, true)
    }

    /** Changes [item] on the backend by [update] applied to a copy, and shows the copy once accepted. */
    fun updateElement(item: T, viewHolder: ElementViewHolder?, update: T.() -> Unit) {
        val copy = copyItem(item).apply(update)
        viewHolder?.setActionsEnabled(false)
        FirestarterK<JSONObject>(lifecycleScope, "${type.endpoint(brandKitContext.isCompany())}/${item.id}", copy.jo.toBody(), method = MethodType.PATCH) { response ->
            viewHolder?.setActionsEnabled(true)
            if (response.data == null) {
                onRequestFailed(true)
            } else {
                folderItems()?.let { list -> list.indexOfFirst(SameLibraryItemId(item)).takeIf { it >= 0 }?.let { list[it] = copy } }
                itemList.indexOfFirst(SameLibraryItemId(item)).takeIf { it >= 0 }?.let { set(it, copy) }
                onElementsChanged()
            }
        }
    }

    fun T.update(viewHolder: ElementViewHolder? = null, update: T.() -> Unit) = updateElement(this, viewHolder, update)

    fun renameSection(item: T, viewHolder: NamedElementViewHolder?, name: String) = updateSection(item, viewHolder, name)

    open fun updateSection(item: T, viewHolder: ElementViewHolder?, name: String) {
        hideProgress()
        updateElement(item, viewHolder) { this.name = name }
    }

    open fun removeSection(item: T) = deleteFromBackend(item)

    fun confirmDelete(item: T) {
        activity?.alertCompat(R.string.remove, R.string.remove) { BuildOptions(this@BrandKitElements, item)(this) }?.show()
    }

    /** Removes [item] from the brand kit on the backend and from the list. */
    fun deleteItem(item: T) {
        if (item.type == "SECTION") {
            showProgress()
            removeSection(item)
            return
        }
        deleteFromBackend(item)
    }

    /** Deletes [item] on the backend and removes it from the list. */
    private fun deleteFromBackend(item: T) {
        showProgress()
        FirestarterK<JSONObject>(lifecycleScope, "${type.endpoint(brandKitContext.isCompany())}/${item.id}", method = MethodType.DELETE) { response ->
            hideProgress()
            // A 404 means it is gone already.
            if (response.status in 200..299 || response.status == 404) {
                remove(item)
                onElementsChanged()
            } else {
                onRequestFailed(true)
            }
        }
    }

    /** Moves [item] into the folder [newFolderId]. */
    fun moveToFolder(item: T, holder: ElementViewHolder?, newFolderId: Long) {
        val clone = copyItem(item).apply { parentFolderId = if (newFolderId == 0L) -1L else newFolderId }
        holder?.setActionsEnabled(false)
        showProgress()
        FirestarterK<JSONObject>(lifecycleScope, "${type.endpoint(brandKitContext.isCompany())}/${item.id}", clone.jo.toBody(), method = MethodType.PATCH) { response ->
            DropAction(holder, this, currentFolderId(), item, newFolderId, clone)(ApiResponse(response.data, response.status))
        }
    }

    // endregion

    // region picking

    /** False, with a message, when the user may not change this brand kit. */
    fun checkAccess(enabled: Boolean = true, requirementDescription: String? = null): Boolean {
        if (!brandKitContext.isRestricted()) return true
        if (enabled)
            toast(R.string.only_admins_can_change_the_brand_kit)
        return false
    }

    open fun addElement(type: String, elementType: BrandKitAssetType) = openPhotoPicker(type, elementType)

    fun openPhotoPicker() = openPhotoPicker(type.toString(), type)

    open fun openPhotoPicker(type: String, elementType: BrandKitAssetType) {
        if (checkAccess() && requestPermission())
            newIntent<PhotoPickerActivity>(
                "argMediaPickingFlow" to (mediaPickingFlows.firstOrNull()?.name ?: "LIBRARY_IMAGE"),
                "argBrandKitContext" to brandKitContext.ordinal,
                "item" to elementType.addActionName
            )?.let { startActivity(it) }
    }

    /** True when pictures may be read; otherwise asks for it. */
    fun requestPermission(): Boolean {
        val context = context ?: return false
        val permission = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
            return true
        @Suppress("DEPRECATION")
        requestPermissions(arrayOf(permission), 9104)
        return false
    }

    /** Adds a picture picked for this brand kit as a new element. */
    open fun onPhotoUploaded(photo: Media, mediaPickingFlow: MediaPickingFlow) {
        add(newItem(type.toString()), options = { name = photo.assetName })
    }

    open fun onItemSelected(item: T) = selectElement(item)

    fun selectItem(item: T, flow: MediaPickingFlow) {
        Event("cmdBrandKitElementSelected", item = item, extra = brandKitContext, mediaPickingFlow = flow).publish()
        if (brandKitContext.isEditor() || brandKitContext.isPicker())
            closeScreen()
    }

    open fun selectElement(item: T) {
        if (checkAccess(enabled = true)) {
            if (brandKitContext.isEditor() || brandKitContext.isPicker())
                closeScreen()
            Event("cmdBrandKitElementSelected", item = item, extra = brandKitContext).publish()
        }
    }

    /** Whether removing the background is offered for an element. */
    open val T.offerBackgroundRemoval: Boolean get() = false

    /** Whether creating a design from an element is offered. */
    open val T.offerCreatingDesign: Boolean get() = false

    /** Removes the background of a picture element; only offered where [offerBackgroundRemoval] is true. */
    open fun removeBackground(item: T) = toast(R.string.error)

    fun closeScreen() {
        val host = activity ?: return
        if (parentFragmentManager.backStackEntryCount > 0)
            parentFragmentManager.popBackStack()
        else {
            host.setResult(Activity.RESULT_OK)
            host.finish()
        }
    }

    fun showError(showMessage: Boolean) = onRequestFailed(showMessage)

    // endregion

    /** A row of the list showing an element, whose actions are disabled while it is being changed. */
    open inner class ElementViewHolder(v: View) : RecyclerViewHolder<T>(this@BrandKitElements, v) {
        fun setActionsEnabled(enabled: Boolean) {
            itemView.isEnabled = enabled
            itemView.alpha = if (enabled) 1f else 0.5f
        }
    }

    /** An element shown with its name, which is edited in place. */
    open inner class NamedElementViewHolder(v: View) : ElementViewHolder(v) {
        private val tvName: TextView? = v.findViewById(R.id.tvName)

        override fun bind(position: Int, item: T) {
            tvName?.text = item.name
            tvName?.setOnLongClickListener {
                if (isEditable)
                    showEditTextDialog(item.name.orEmpty(), getString(R.string.name), currentValue = item.name, inputTypeFlags = 8192,
                        onSubmit = EditNameAction(item, this, this@BrandKitElements))
                isEditable
            }
        }
    }

    open inner class ItemViewHolder(v: View) : ElementViewHolder(v)

    /** The title row of a section. */
    open inner class SectionViewHolder(v: View) : NamedElementViewHolder(v)

    /** A row without an element, such as the list's header. */
    open inner class HeaderViewHolder(v: View) : RecyclerViewHolder<T>(this@BrandKitElements, v, false)

    open fun createAdapterHolder(v: View, viewType: Int): SimpleViewHolder = SimpleViewHolder(v)

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<T> =
        if (viewType < 0) createAdapterHolder(v, viewType) else NamedElementViewHolder(v)

    override fun getItemLayoutId(viewType: Int): Int = if (viewType < 0) emptyItemLayoutId else R.layout.item_brand_kit_element

    /** A section's title row (type "SECTION", such as a palette's) is of view type 3 and takes the whole row. */
    override fun getItemViewType(position: Int): Int = if (itemList.getOrNull(position)?.type == "SECTION") 3 else 0

    override fun isFullSpan(position: Int): Boolean = itemList.getOrNull(position)?.type == "SECTION"
}
