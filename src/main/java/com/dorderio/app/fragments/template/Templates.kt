package com.dorderio.app.fragments.template

import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.getSystemService
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.network.Repository
import com.dorderio.app.Screen
import com.dorderio.app.model.Cache
import com.dorderio.app.model.DesignTemplate
import com.dorderio.app.model.Event
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.GridTemplate
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Project
import com.dorderio.app.model.RestrictedTemplate
import com.dorderio.app.model.Template
import com.dorderio.app.model.TemplateItem
import com.dorderio.app.model.VersionedEndpointsRepository
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.canShowDorderioTemplates
import com.dorderio.app.utilities.companyId
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.fileToUri
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.toJsonString
import com.dorderio.wattpadcovers.R
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject

/**
 * The TEMPLATES screen: the templates of one layout format (argLayoutFormat) or campaign
 * (argCampaignId), or the pages of one multi-page template (argRestrictedTemplate), led by the blank
 * template when a design is being created. The list comes from the versioned templates endpoint, is
 * kept in the cache folder under [dataKey] so it shows at once next time, and a tapped cell goes
 * through [TemplateActions.select]. GridTemplates and GeneratedTemplates list other kinds of templates
 * in the same cells.
 */
open class Templates : HiltPaginatedRecyclerScreenFragment<TemplateItem>(), TemplateActions {

    companion object {
        const val TEMPLATE_VIEW = 0
        const val BLANK_VIEW = 1
    }

    @Inject
    lateinit var versionedEndpointsRepository: VersionedEndpointsRepository

    @Inject
    lateinit var formatsRepository: FormatsRepository

    /** The app's backend, that the lists of templates are fetched from. */
    val repository: Repository
        get() = Dorderio.repository

    override val screen: Screen
        get() = Screen.TEMPLATES

    override val templateItems: List<TemplateItem> get() = items
    override var showAll = false
    override var flow = PickTemplateFlow.CREATE
    override var project: Project? = null
    override var selectedLayoutFormat: LayoutFormat? = null
    override var restrictedTemplate: RestrictedTemplate? = null
    override var restrictions: JSONObject? = null
    override var redirectToDorderio = false

    /** The search query this screen was opened with (Home's template search). */
    var filter: String? = null
    var campaignId: Long? = null

    fun hasFilter() = !filter.isNullOrEmpty()

    open val isSearchable: Boolean
        get() = true

    /** Whether the blank and grid templates may lead the list: only when a new design is made. */
    open val showBlankOrGridTemplates: Boolean
        get() = flow == PickTemplateFlow.CREATE

    open val showBlankTemplate: Boolean
        get() = showBlankOrGridTemplates && restrictedTemplate == null && !hasFilter()

    override val isShowingPages: Boolean
        get() = restrictedTemplate != null

    private val viewTypes = mutableSetOf(TEMPLATE_VIEW, BLANK_VIEW)

    /** Registers a subclass's own view type next to the ones this screen has. */
    fun addViewType(viewType: Int) {
        viewTypes.add(viewType)
    }

    open val baseDataKey: String
        get() = "${Screen.TEMPLATES.key}_${companyId()}_${restrictedTemplate?.id ?: selectedLayoutFormat?.key() ?: campaignId}" +
                if (hasFilter()) "_$filter" else ""

    override val dataKey: String
        get() = baseDataKey

    /** Every template of a format comes in one answer, so nothing more is asked after it. */
    override val hasMorePages: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: Bundle()
        selectedLayoutFormat = args.getString("argLayoutFormat")?.fromJson<LayoutFormat>()
            ?: args.getString("item")?.let { key -> Dorderio.formatsRepository.layoutFormats().firstOrNull { it.key() == key || it.id == key } }
        restrictedTemplate = args.getString("argRestrictedTemplate")?.fromJson<RestrictedTemplate>()
        restrictions = args.getString("argRestrictions")?.let { JSONObject(it) }
        project = args.getString("argProject")?.let { Project.parseProject(it) }
        // A page's template is picked among those of its design's format, as a new design's among its format's.
        if (selectedLayoutFormat == null) selectedLayoutFormat = project?.format
        showAll = args.getBoolean("argShowAll")
        filter = args.getString("search_query")
        campaignId = args.getLong("argCampaignId", -1L).takeIf { it >= 0 }
        (args.getSerializable("argPickTemplateFlowType") as? PickTemplateFlow)?.let { flow = it }
    }

    /** The cached list shows at once; the network is asked when it is missing or too old. */
    override fun setupItems() = setNullableItems(readCachedItems() ?: items.toList())

    /** A refresh from the network shows the list refreshing from its start, while the items are asked for. */
    override fun refreshFromNetwork() {
        setRefreshing(true)
        fetchItems(true)
    }

    override val doInitialRefreshFromNetwork: Boolean
        get() = !hasCachedData(dataKey) || isDataTooOld(dataKey, hasFilter(), selectedLayoutFormat, campaignId) == true

    fun cachedItemsFile(key: String) = File(requireContext().cacheDir, "templates_${key.replace('/', '_')}.json")

    fun hasCachedData(key: String) = context != null && cachedItemsFile(key).exists()

    private fun readCachedItems(): List<TemplateItem>? =
        if (restrictedTemplate != null) pagesOf(restrictedTemplate!!)
        else if (hasCachedData(dataKey)) cachedItemsFile(dataKey).readText().fromJson(RestrictedItemListToken())
            ?.filter { !hasFilter() || (it as DesignTemplate).name?.contains(filter!!, ignoreCase = true) == true }
        else null

    /** A multi-page template is listed once per page, so the position in the list is the page. */
    private fun pagesOf(template: RestrictedTemplate): List<TemplateItem> = List(template.pages.size) { template }

    fun isNetworkAvailable(): Boolean =
        activity?.getSystemService<ConnectivityManager>()?.activeNetworkInfo?.isConnected == true

    override fun fetchItems(refresh: Boolean) {
        val template = restrictedTemplate
        if (template != null) {
            setItems(pagesOf(template))
            finishRefresh()
            return
        }
        val company = if (showAll && canShowDorderioTemplates()) "dorderio" else companyId()
        // A search with neither format nor campaign looks among all the templates.
        val endpoint = if (selectedLayoutFormat != null)
            String.format("brand/companies/%1\$s/formats/%2\$s/templates?consume", company, selectedLayoutFormat!!.id)
        else if (campaignId != null)
            String.format("brand/companies/%1\$s/campaigns/%2\$s/templates?consume", company, campaignId)
        else
            String.format("brand/companies/%1\$s/templates?consume", company)
        val api = versionedEndpointsRepository.getEndpoint(endpoint)
        val key = dataKey
        setRefreshing(true)
        FirestarterK<JSONArray>(lifecycleScope, api.first, host = api.second) { response ->
            val json = response.result
            if (json != null) {
                cachedItemsFile(key).writeText(json.toString())
                updateDataAge(key, api)
                var templates: List<TemplateItem> = json.toString().fromJson(RestrictedItemListToken()) ?: emptyList()
                if (hasFilter())
                    templates = templates.filter { (it as DesignTemplate).name?.contains(filter!!, ignoreCase = true) == true }
                if (key == dataKey) setItems(templates)
            } else if (isEmpty())
                updateEmptyView()
            finishRefresh()
        }
    }

    /**
     * The blank template (id 0) leads the list whenever [showBlankTemplate] holds; while
     * [showBlankOrGridTemplates] does, a format's list offers its photo grids too, as a grid of no photos,
     * which opens them ([TemplateActions.select]).
     */
    override fun setItems(items: Collection<TemplateItem>?) {
        val leading = listOfNotNull(
            DesignTemplate().takeIf { showBlankTemplate && items?.none { it.isBlank() } == true },
            GridTemplate(JSONObject(), "", 0).takeIf { showBlankOrGridTemplates && restrictedTemplate == null && !hasFilter() && selectedLayoutFormat != null && items?.none { it is GridTemplate } == true })
        super.setItems(if (items != null) leading + items else items)
    }

    open fun setNullableItems(items: Collection<TemplateItem>?) = setItems(items)

    fun addItems(items: Collection<TemplateItem>) = addItemsAt(this.items.size, items)

    fun finishRefresh() = setRefreshing(false)

    fun updateEmptyView() = refreshAdapter()

    private fun TemplateItem.isBlank() = this is DesignTemplate && this !is Template && id == 0L

    override fun getItemViewType(position: Int): Int =
        if (items[position].isBlank() || items[position] is GridTemplate) BLANK_VIEW else TEMPLATE_VIEW

    override fun getItemLayoutId(viewType: Int): Int = when (viewType) {
        TEMPLATE_VIEW -> R.layout.item_template
        BLANK_VIEW -> R.layout.item_blank_template
        else -> super.getItemLayoutId(viewType)
    }

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<TemplateItem> = when (viewType) {
        TEMPLATE_VIEW -> TemplateViewHolder(v)
        BLANK_VIEW -> BlankViewHolder(v)
        else -> super.createViewHolder(v, viewType)
    }

    override fun onItemClick(v: View, position: Int) {
        items.getOrNull(position)?.let { select(v, position, it) }
    }

    /** A long tap on a template of the workspace opens its options. */
    override fun onItemLongClick(v: View, position: Int) {
        (items.getOrNull(position) as? RestrictedTemplate)?.let { select(v, position, it, showOptions = true) }
    }

    /** The commands that [TemplateActions] handles; declared here, where EventBus looks for its handlers. */
    override fun onEventMainThread(event: Event) = super.onEventMainThread(event)

    override fun getLayoutFormat(template: TemplateItem): LayoutFormat? = when (template) {
        is RestrictedTemplate -> template.formatKey?.let { key -> Dorderio.formatsRepository.layoutFormats().firstOrNull { it.key() == key } }
        is DesignTemplate -> template.findFormat()
        else -> null
    } ?: selectedLayoutFormat

    /** Owned templates lose their premium badge, so every cell is bound again. */
    override fun reloadOwnedTemplates() = refreshAdapter()

    override fun notifyItemChanged(position: Int) {
        adapter?.notifyItemChanged(toAdapterPosition(position))
    }

    /** A preview a subclass draws itself (web views) instead of the thumbnail URL; null for none. */
    open suspend fun overridePreview(v: View, position: Int, item: TemplateItem): Uri? = null

    override suspend fun loadPreviewUrl(v: View, position: Int, item: TemplateItem): Uri? = overridePreview(v, position, item)

    /** Saves a drawn preview of a template's page as PNG in the cache folder. */
    fun createPreviewUri(template: Template, position: Int, bitmap: Bitmap): Uri {
        val file = File(requireContext().cacheDir, "preview_${template.id}_$position.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.fileToUri()
    }

    /** Gives a preview cell the width-to-height ratio of the screen's format. */
    fun View.setupPreview() {
        val format = selectedLayoutFormat ?: return
        if (format.width > 0 && format.height > 0)
            post { layoutParams = layoutParams.apply { height = (width * format.height.toFloat() / format.width).toInt() } }
    }

    /**
     * A template cell: the premium badge and title, with the preview that [loadPreview] fills.
     */
    abstract inner class BaseTemplateViewHolder(val preview: View, v: View) : RecyclerScreenFragment<TemplateItem>.ViewHolder(v) {
        val progress by lazy(LazyThreadSafetyMode.NONE, TemplateProgressLookup(this, R.id.pbTemplate))
        val premium by lazy(LazyThreadSafetyMode.NONE, TemplatePremiumLookup(this, R.id.tvPremium))
        val title by lazy(LazyThreadSafetyMode.NONE, TemplateTitleLookup(this, R.id.tvTitle))
        val container by lazy(LazyThreadSafetyMode.NONE, TemplateContainerLookup(this, R.id.flTemplate))

        /** [restrictedItem] is the template whose pages are shown, else [item] itself when it is a template. */
        abstract fun loadPreview(position: Int, item: DesignTemplate, restrictedItem: Template?, format: LayoutFormat?)

        override fun bind(position: Int, item: TemplateItem) {
            item as DesignTemplate
            val format = getLayoutFormat(item)
            premium.visibility = if (item.isPremium && item.id !in Cache.ownedTemplateIds && format?.isFree != true) View.VISIBLE else View.GONE
            (title as TextView).text = if (isShowingPages) getString(R.string.page_d, position - items.subList(0, position).count { it !is Template } + 1) else item.name
            loadPreview(position, item, restrictedTemplate ?: item as? Template, format)
        }

        init {
            container.setupPreview()
        }
    }

    /** A template's thumbnail, or with [isShowingPages] the thumbnail of one of its pages. */
    inner class TemplateViewHolder(v: View, val image: ImageView = v.findViewById(R.id.ivTemplate)) : BaseTemplateViewHolder(image, v) {
        override fun loadPreview(position: Int, item: DesignTemplate, restrictedItem: Template?, format: LayoutFormat?) {
            val url = if (restrictedItem != null && isShowingPages)
                restrictedItem.pages[position - items.subList(0, position).count { it !is Template }].url
            else item.getPreviewUrl(format, project)
            loadImage(url, image, progress, dataKey, this, null, null)
        }
    }

    inner class BlankViewHolder(v: View) : RecyclerScreenFragment<TemplateItem>.ViewHolder(v) {
        private val label by lazy(LazyThreadSafetyMode.NONE, BlankViewHolderBind(this, R.id.tvBlank))

        override fun bind(position: Int, item: TemplateItem) {
            (label as TextView).text = if (item is GridTemplate) getString(R.string.photo_grid)
                else selectedLayoutFormat?.title()?.takeIf { it.isNotEmpty() }?.let { getString(R.string.blank_s, it) }
                ?: getString(R.string.blank_template)
        }
    }
}
