package com.dorderio.app.fragments.editor

import android.content.DialogInterface
import android.os.Bundle
import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.activity.main.PageOrderActivity
import com.dorderio.app.Screen
import com.dorderio.app.model.DesignRepository
import com.dorderio.app.model.BrandTemplate
import com.dorderio.app.model.Event
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.Project
import com.dorderio.app.model.ProjectPage
import com.dorderio.app.model.Size
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.ConfigService
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.argumentsInstance
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.RequestCreator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The pages of the design "argProject": a thumbnail each, the page the editor shows ("argEditorCurrentPage", 1-based)
 * selected and shown large with its format. Pages are picked by a tap or a fling, moved by dragging (the backend keeps
 * the order), deleted, and get another template.
 */
class PageOrder : LockableHiltFragment<ProjectPage>() {

    companion object {
        /** A tap on the large preview: the editor opens on the selected page. */
        @JvmStatic
        fun onPageOrderClick(v: View) {
            Event("cmdEditorShowPage").send()
            v.isPressed = false
        }
    }

    // Written by PageOrderMembersInjector.
    lateinit var configRepository: ConfigService
    lateinit var formatsRepository: FormatsRepository
    lateinit var sizeRepository: SizeRepository
    lateinit var designRepository: DesignRepository

    /** The editor's pull-out shows its own title ("Manage pages") for its page order; PageOrderActivity shows the page order. */
    override val screen get() = if (activity is PageOrderActivity) Screen.PAGE_ORDER else Screen.PULL_OUT_PAGE_ORDER

    override val layoutId: Int
        get() = R.layout.fragment_page_order

    lateinit var project: Project

    /** The template that restricts this design, if any ("argRestrictedTemplate"). */
    var restrictedTemplate: BrandTemplate? = null

    val template: BrandTemplate? get() = restrictedTemplate

    /** The position of the selected page. */
    var selectedPosition = 0
        private set

    val currentPage: Int get() = selectedPosition

    /** The position in the editor's page list that a template change applies to. */
    val index: Int get() = selectedPosition

    /** Pages whose thumbnail is drawn as selected. */
    val selectedIds: MutableSet<Long> = HashSet()

    /** Pages whose large preview has been loaded. */
    val loadedIds: MutableSet<Long> = HashSet()

    /** 1 while a page is being deleted, else 0. */
    var editState = 0

    /** The thumbnail pressed last, released by a fling. */
    var pressedView: View? = null

    val hostActivity: ComponentActivity? get() = activity

    val pages: List<ProjectPage> get() = items

    val hasPages: Boolean get() = items.any { it.id != 0L }

    /** Whether a blank page may be added at the end. */
    val canAddPage: Boolean get() = !isRestricted("function_add_page")

    val formatNameView: TextView get() = requireView().findViewById(R.id.tvFormat)

    val previewStatusView: TextView? get() = view?.findViewById(R.id.tvPreviewStatus)

    private val previewView: ImageView? get() = view?.findViewById(R.id.ivPreview)

    /** The size the large preview is fitted in. */
    val previewSize: Size? get() = previewView?.let { Size(it.width, it.height) }

    fun items(): List<ProjectPage> = items

    fun restrictions(): JSONObject = restrictions

    fun restrictionsJson(): JSONObject = restrictions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logInfo("PageOrder onCreate")
        project = Project.parseProject(argumentsInstance.getString("argProject")!!)!!
        selectedPosition = (argumentsInstance.getInt("argEditorCurrentPage", 1) - 1).coerceAtLeast(0)
        restrictedTemplate = argumentsInstance.getString("argRestrictedTemplate")?.let { fromJson(it, object : TypeToken<BrandTemplate>() {}) }
    }

    override fun getItems(): List<ProjectPage> = project.pages

    /** The thumbnails stand side by side in one row (each as tall as the list), which a drag reorders. */
    override fun refreshLayoutManager() {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    override fun getItemLayoutId(viewType: Int): Int =
        if (viewType == FOOTER_VIEW) super.getItemLayoutId(viewType) else R.layout.item_page_order

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<ProjectPage> =
        if (viewType == FOOTER_VIEW) super.createViewHolder(v, viewType) else ViewHolder(v)

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        val isRtl = requireView().layoutDirection == View.LAYOUT_DIRECTION_RTL
        val flings = GestureDetector(requireContext(), PageFlingListener(isRtl, this))
        previewView?.setOnTouchListener { v, e -> flings.onTouchEvent(e) || v.onTouchEvent(e) }
        previewView?.setOnClickListener(PageOrderClickListener())
        view?.findViewById<View>(R.id.bChangeTemplate)?.setOnClickListener { onPageChangeTemplate() }
        view?.findViewById<View>(R.id.bDelete)?.setOnClickListener { onPageDelete() }
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.START or ItemTouchHelper.END or ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            private var from = -1

            override fun onMove(rv: RecyclerView, holder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val position = holder.bindingAdapterPosition - headerCount
                val targetPosition = target.bindingAdapterPosition - headerCount
                if (position !in items.indices || targetPosition !in items.indices) return false
                if (from < 0) from = position
                items.add(targetPosition, items.removeAt(position))
                notifyItemMoved(position, targetPosition)
                return true
            }

            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {}

            override fun clearView(rv: RecyclerView, holder: RecyclerView.ViewHolder) {
                super.clearView(rv, holder)
                val to = holder.bindingAdapterPosition - headerCount
                if (from >= 0 && to >= 0 && from != to)
                    movePage(from, to)
                from = -1
            }
        }).attachToRecyclerView(recyclerView())
        view?.let { PageOrderShowcase(this)(it) }
        selectPage(selectedPosition, byBehavior = false)
    }

    /** Moves the page at [position] to [targetPosition] on the backend; [PageMoveResponse] follows the answer. */
    private fun movePage(position: Int, targetPosition: Int) {
        project.pages.add(targetPosition, project.pages.removeAt(position))
        val body = JSONObject().put("page_number", targetPosition + 1).toString().toRequestBody("application/json".toMediaType())
        FirestarterK<JSONObject>(lifecycleScope, pageEndpoint(items[targetPosition]), body, method = MethodType.PATCH) { response ->
            PageMoveResponse(position, targetPosition, this)(ApiResponse(response.data, response.status))
        }
    }

    private fun pageEndpoint(page: ProjectPage) = "business/projects/%1\$s/pages/%2\$s".format(project.encodedId, page.id)

    /** Selects the page at [position], shows it large and tells the editor unless [byBehavior] is false. */
    fun selectPage(position: Int, byBehavior: Boolean = true) {
        if (position !in items.indices) return
        val previous = selectedPosition
        selectedPosition = position
        val page = items[position]
        selectedIds.clear()
        selectedIds += page.id
        notifyItemChanged(previous)
        notifyItemChanged(position)
        if (hasActiveView) {
            formatNameView.text = page.getProjectFormatLabel(project, true)
            previewStatusView?.visibility = View.GONE
            // A preview that can't be loaded is requested anew from the backend.
            val modification: (Recycler<ProjectPage>, RequestCreator) -> Unit = { _, request ->
                // As the thumbnails, the previews of designs created without opening stay out of the caches.
                if (project.wasCreatedWithoutOpening)
                    request.networkPolicy(NetworkPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_STORE)
            }
            loadImage(page.getUrlOfSize("/877/"), previewSize, modification) { success ->
                if (success) loadedIds += page.id
                else PagePreviewFallback(page, position, modification)(this, false)
            }
        }
        if (byBehavior)
            Event("cmdEditorPageSelected", pagePosition = position).send()
    }

    /** Shows the preview at [url] large, fitted in [size]. */
    fun loadImage(url: String, size: Size?, modification: (Recycler<ProjectPage>, RequestCreator) -> Unit, onResult: ((Boolean) -> Unit)? = null) {
        val iv = previewView ?: return
        val request = com.dorderio.core.util.loadImage(url)
        size?.let { if (it.width > 0 && it.height > 0) request.resize(it.width.toInt(), it.height.toInt()).centerInside() }
        modification(this, request)
        request.into(iv, object : Callback {
            override fun onSuccess() {
                previewStatusView?.visibility = View.GONE
                onResult?.invoke(true)
            }

            override fun onError(e: Exception?) {
                onResult?.invoke(false)
            }
        })
    }

    fun notifyItemChanged(position: Int) {
        if (hasActiveView)
            adapter?.notifyItemChanged(toAdapterPosition(position))
    }

    fun notifyItemMoved(from: Int, to: Int) {
        if (hasActiveView)
            adapter?.notifyItemMoved(toAdapterPosition(from), toAdapterPosition(to))
    }

    fun notifyPagesChanged(start: Int, count: Int) {
        if (hasActiveView)
            adapter?.notifyItemRangeChanged(toAdapterPosition(start), count)
    }

    fun add(position: Int, page: ProjectPage) {
        items.add(position, page)
        notifyItemInserted(position)
    }

    fun refreshList() = refreshItems()

    fun showLoading() = setProgressVisibility(View.VISIBLE)

    fun showFailureState() {
        setProgressVisibility(View.GONE)
        refreshItems()
    }

    /** Runs [action] once a change has been answered; a failure shows the list as the project has it. */
    fun afterLoad(success: Boolean, action: () -> Unit) {
        setProgressVisibility(View.GONE)
        if (success) action() else showFailureState()
    }

    fun setBottomBarVisibility(visibility: Int) {
        view?.findViewById<View>(R.id.llBottomBar)?.visibility = visibility
    }

    /** Deletes [page] from the design on the backend, then from the list. */
    fun deletePage(page: ProjectPage) {
        showLoading()
        FirestarterK<JSONObject>(lifecycleScope, pageEndpoint(page), method = MethodType.DELETE) { response ->
            val position = items.indexOfFirst { it.id == page.id }
            if (response.status in 200..299 && position >= 0) {
                items.removeAt(position)
                project.pages.removeAt(position)
                notifyItemRemoved(position)
                afterLoad(true) {
                    Event("cmdEditorPageDeleted", pagePosition = position).send()
                    selectPage(position.coerceAtMost(items.lastIndex))
                }
            } else {
                toast(R.string.terrible_failure)
                afterLoad(false) {}
            }
        }
    }

    private fun onPageDelete() {
        if (items.size < 2) return
        alertCompat(R.string.remove) {
            positiveButton(R.string.remove) { `PageOrderOnPageDelete$1`(this@PageOrder)(it) }
            negativeButton(android.R.string.cancel) { `PageOrderOnPageDelete$2`(it) }
        }?.show()
    }

    private fun onPageChangeTemplate() {
        alertCompat(R.string.change_template) {
            positiveButton(android.R.string.ok) { `PageOrderOnPageChangeTemplate$1`(this@PageOrder)(it) }
            negativeButton(android.R.string.cancel) { `PageOrderOnPageChangeTemplate$2`(it) }
        }?.show()
    }

    /** A page's thumbnail. */
    inner class ViewHolder(v: View) : RecyclerHolder(v) {
        val cardView: CardView = v.findViewById(R.id.cvPage)
        val imageView: ImageView = v.findViewById(R.id.ivPage)
        val cardBackgroundColor = cardView.cardBackgroundColor.defaultColor

        fun position(): Int = bindingAdapterPosition - headerCount

        fun imageSize(): Size = Size(imageView.width, imageView.height)

        /** Loads [url] into [target], set up by [onLoad]; [onLoaded] hears whether it loaded. */
        fun loadImage(url: String?, target: ImageView, viewHolder: ViewHolder, onLoad: (Recycler<ProjectPage>, RequestCreator) -> Unit,
                      onLoaded: (ViewHolder, Boolean) -> Unit) =
            loadImage(url, target, progress = null, caller = viewHolder, modification = { onLoad(this, it) }, callback = { onLoaded(this, it) })

        /** Loads [url] into the page's picture at [size], set up by [modification]. */
        fun loadImage(url: String, size: Size, targetHolder: ViewHolder, modification: (Recycler<ProjectPage>, RequestCreator) -> Unit) =
            loadImage(url, imageView, progress = null, caller = targetHolder, modification = {
                if (size.width > 0 && size.height > 0) it.resize(size.width, size.height).centerInside()
                modification(this, it)
            })

        init {
            v.setOnClickListener {
                pressedView = v
                selectPage(position())
            }
        }

        override fun bind(position: Int, item: ProjectPage) {
            PageOrderBindAction(this, this@PageOrder, position, item, project.printProduct)()
        }
    }
}

/** Reloads the configuration of [order] from the backend. */
suspend fun checkConfig(order: PageOrder) {
    order.configRepository.checkConfig()
}

/** Fetches the formats unless they are [formatsLoaded] already. */
suspend fun checkFormats(formatsLoaded: Boolean, order: PageOrder) {
    if (!formatsLoaded)
        order.formatsRepository.fetchFormats()
}
