package com.dorderio.app.fragments.create

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.fragments.template.GetStarted
import com.dorderio.app.postEvent
import com.dorderio.app.model.Event
import com.dorderio.app.model.FormatCategory
import com.dorderio.app.model.HomeSection
import com.dorderio.app.model.HomeSectionType
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.TemplateCollection
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.isCompanyUser
import com.dorderio.app.utilities.openApp
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.Search
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.resultOk
import com.dorderio.core.util.setTextRes
import com.dorderio.core.util.toolbarActivity
import com.dorderio.core.util.withArgs
import com.dorderio.core.view.SearchFilters.SearchSuggestion
import com.dorderio.core.view.SearchSuggestions.Suggestion
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch

/**
 * The overview of the create flow: one row per displayed [HomeSectionType] (get started, template sections,
 * automated collections, tools and apps), searchable for formats and templates.
 */
abstract class TemplatesOverview : RecyclerScreenFragment<HomeSection>(), SearchableTemplates {

    companion object {}

    /** Whether the automated collections row is placed between the template sections. */
    open val interspersedAutomatedCollection: Boolean get() = false

    /** The source name given to analytics and to the screens opened from here. */
    open val via: String get() = "templates"

    /** Whether a section type has a row on this screen. */
    abstract val HomeSectionType.isDisplayed: Boolean

    val sizeRepository: SizeRepository get() = Dorderio.sizeRepository
    val formatsRepository: FormatsRepository get() = Dorderio.formatsRepository

    /** Formats of the user's own company instead of the public ones. */
    val forCompany: Boolean get() = arguments?.getBoolean("argForCompany", false) ?: false
    val companyMode: Boolean get() = forCompany || isCompanyUser

    val homeSections: List<HomeSection> get() = itemList

    /** Shown now, in front. */
    val visibleToUser: Boolean get() = isResumed && isVisible

    /** The screen this overview is nested in, if it is a child of another screen. */
    val parentScreen: ScreenFragment? get() = parentFragment as? ScreenFragment

    override val hostFragment: ScreenFragment get() = this
    override var searchText: String = ""
    override var searchQuery: String
        get() = searchText
        set(value) { searchText = value }
    override var showAllSuggestions: Boolean = false
    override val mustRefresh: Boolean get() = itemList.isEmpty()

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun onStart() {
        super<RecyclerScreenFragment>.onStart()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        super<SearchableTemplates>.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onResume() {
        super<RecyclerScreenFragment>.onResume()
        super<SearchableTemplates>.onResume()
    }

    open fun onEventMainThread(event: Event) {
        when (event.type) {
            "cmdNotifyFormatsChanged" -> refreshItems()
            "cmdOpenCollection" -> toolbarActivity?.let {
                it.replaceScreen(
                    withSharedArgs(Screen.FORMATS.create().withArgs("item" to event.data, "argShowTitle" to true)),
                    R.id.container,
                    addToBackStack = true
                )
            }
        }
    }

    /** 6001: the formats were ordered ([openCustomFormatOrder]); the sections follow the order kept. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 6001 && resultCode == resultOk)
            refreshItems()
    }

    override fun getItems(): List<HomeSection> {
        val sections = HomeSectionType.values().filter { it.isDisplayed }.flatMap { type ->
            if (type == HomeSectionType.TEMPLATES)
                formatsRepository.getFormatSections().map { HomeSection(type, it) }
            else
                listOf(HomeSection(type))
        }.toMutableList()
        // Interspersed, the automated collections follow the first template section instead of keeping their place.
        if (interspersedAutomatedCollection) {
            val automated = sections.indexOfFirst { it.type == HomeSectionType.AUTOMATED }
            val firstTemplates = sections.indexOfFirst { it.type == HomeSectionType.TEMPLATES }
            if (automated >= 0 && firstTemplates >= 0) {
                val row = sections.removeAt(automated)
                sections.add(sections.indexOfFirst { it.type == HomeSectionType.TEMPLATES } + 1, row)
            }
        }
        return sections
    }

    override fun refreshFromNetwork() {
        refreshFromNetwork(true)
    }

    override fun refreshFromNetwork(voluntaryRefresh: Boolean, showingSwipeRefreshIndicator: Boolean) {
        lifecycleScope.launch {
            // Without formats from the network the cached ones are shown; with none at all the user is told.
            val formats = loadFormatsFromNetwork().ifEmpty { loadFormatsForOverview() }
            if (formats.isEmpty() && voluntaryRefresh)
                activity?.alertCompat(R.string.no_formats_available, R.string.formats, CHECK_HAS_FORMATS_ALERT)?.show()
            REFRESH_FROM_NETWORK_CALLBACK()
        }
    }

    /** A submitted search opens the templates that match it. */
    override fun onQueryTextSubmit(query: String): Boolean {
        toolbarActivity?.showScreen(prepareScreen(Screen.TEMPLATES.create().withArgs("search_query" to query)), R.id.container, addToBackStack = true)
        return true
    }

    /** Shows the sections again once the formats have been fetched. */
    fun onRefreshed() = refreshItems()

    /** Opens the formats of [collection]. */
    fun selectCollection(collection: TemplateCollection) {
        toolbarActivity?.replaceScreen(
            prepareScreen(Screen.FORMATS.create().withArgs("argTemplatesCollection" to collection.ordinal, "argShowTitle" to true)),
            R.id.container,
            addToBackStack = true
        )
    }

    /** Hands the arguments that the whole create flow shares to a screen opened from here. */
    fun <T : ScreenFragment> prepareScreen(fragment: T): T {
        val shared = arguments ?: return fragment
        val target = fragment.arguments ?: Bundle().also { fragment.arguments = it }
        for (key in listOf("argForCompany", "argCreateFlow", "argTemplatesCollection"))
            if (shared.containsKey(key) && !target.containsKey(key))
                @Suppress("DEPRECATION")
                target.putAll(bundleOf(key to shared.get(key)))
        target.putString("via", via)
        return fragment
    }

    fun <T : ScreenFragment> withSharedArgs(fragment: T): T = prepareScreen(fragment)

    fun showProgressBar(visibility: Int) = setProgressVisibility(visibility)

    override fun setProgressVisibility(visibility: Int) = setLoadingVisibility(visibility)

    open fun getSearchSuggestions(query: String): List<Any> =
        buildSearchSuggestions(query, formatsRepository.getFormatSections(), mutableListOf())

    override fun suggestionList(query: String): List<Any> = getSearchSuggestions(query)

    /** The extra options first, then the categories and formats that match [query]. */
    fun buildSearchSuggestions(query: String, formatCategories: List<FormatCategory>, extraOptions: MutableList<Suggestion>): List<Any> =
        if (query.isEmpty()) emptyList()
        else extraOptions + getSuggestionsList(query, formatCategories).map {
            (it as? SearchSuggestion)?.let { s -> Suggestion(suggestion = s.key, displayText = s.text, textColor = s.textColor) } ?: it
        }

    /** A row of [getSearchSuggestions] picked in the host's drop-down is this screen's to act on. */
    override fun getSubmitType(suggestion: Any): Search.Submit =
        if (suggestion is Suggestion) onSuggestionSelected(suggestion) else super.getSubmitType(suggestion)

    open fun onSuggestionSelected(suggestion: Any): Search.Submit {
        val key = (suggestion as? Suggestion)?.suggestion ?: return Search.Submit.NOTHING
        return getSubmitType(SearchSuggestion(key, suggestion.displayText))
    }

    override fun getItemViewType(position: Int): Int = itemList[position].type.ordinal

    override fun getItemLayoutId(viewType: Int): Int = when (HomeSectionType.values()[viewType]) {
        HomeSectionType.TEMPLATES -> R.layout.item_home_template_section
        HomeSectionType.GET_STARTED, HomeSectionType.AUTOMATED, HomeSectionType.COLLECTIONS -> R.layout.item_home_collections
        HomeSectionType.TOOLS -> R.layout.item_home_tools
        HomeSectionType.APPS -> R.layout.item_home_apps
    }

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<HomeSection> =
        when (HomeSectionType.values()[viewType]) {
            HomeSectionType.TEMPLATES -> TemplateSectionViewHolder(v)
            HomeSectionType.AUTOMATED, HomeSectionType.COLLECTIONS -> CollectionsViewHolder(v)
            HomeSectionType.TOOLS -> ToolsViewHolder(v)
            HomeSectionType.APPS -> AppsViewHolder(v)
            HomeSectionType.GET_STARTED -> GetStartedViewHolder(v)
        }

    /** The get-started shortcuts, listed by their own nested [GetStarted]. */
    inner class GetStartedViewHolder(v: View) : RecyclerViewHolder<HomeSection>(this@TemplatesOverview, v) {
        init { GetStarted(this@TemplatesOverview, itemView.findViewById(R.id.rvCollections), this) }

        override fun bind(position: Int, item: HomeSection) = Unit
    }

    /** A titled section of templates; "see all" opens its templates or formats. */
    inner class TemplateSectionViewHolder(v: View) : RecyclerViewHolder<HomeSection>(this@TemplatesOverview, v) {
        val title: TextView by lazy(LazyThreadSafetyMode.NONE) { SectionTitleLookup(this, R.id.tvTitle)() as TextView }
        private val bSeeAll: View? by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.bSeeAll) }
        var templateSection: HomeSection? = null

        fun currentPosition(): Int = bindingAdapterPosition

        override fun bind(position: Int, item: HomeSection) {
            templateSection = item
            title.text = item.title
            bSeeAll?.isVisible = item.seeAllItem != null
            // The user's own formats are seen all in their order, once the sizes are there.
            bSeeAll?.setOnClickListener {
                if (item.formatSection?.let(IS_CUSTOM_FORMAT) == true)
                    lifecycleScope.launch { setProgressVisibility(View.VISIBLE); openCustomFormatOrder() }
                else
                    TemplateSectionClickListener(this@TemplatesOverview, this)(position)
            }
            if (item.hasTemporaryTitle)
                lifecycleScope.launch { templateSectionUpdateTitle(item, position, this@TemplateSectionViewHolder) }
        }
    }

    /** The automated collections, one preview each. */
    inner class CollectionsViewHolder(v: View) : RecyclerViewHolder<HomeSection>(this@TemplatesOverview, v) {
        private val rvCollections: RecyclerView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.rvCollections) }
        private val adapter = AutomatedCollectionsAdapter()

        override fun bind(position: Int, item: HomeSection) {
            if (rvCollections.adapter == null) {
                rvCollections.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                rvCollections.adapter = adapter
            }
            adapter.submitList(formatsRepository.getFormatSections().filter { it.isAutomated })
        }
    }

    /** The sibling apps, each to open or to get. */
    inner class AppsViewHolder(v: View) : RecyclerViewHolder<HomeSection>(this@TemplatesOverview, v) {
        override fun bind(position: Int, item: HomeSection) {
            lifecycleScope.launch {
                setAppActions(itemView.findViewById(R.id.bGetPdfEditor), itemView.findViewById(R.id.bGetCommunicatorAi), itemView.findViewById(R.id.bGetBookCover))
            }
        }

        suspend fun setAppAction(button: Button, app: App, sameApp: Boolean) {
            // The app that is running is not offered to itself.
            if (sameApp) {
                button.isVisible = false
            } else {
                button.setOnClickListener { activity?.openApp(app, source = "home screen") }
                button.setTextRes(if (App.isInstalled(app.packageName, button.context)) R.string.open else R.string.get)
            }
        }
    }

    /** The tools: PDF editor, background removal, video editor, file conversion, split and merge of PDFs. */
    inner class ToolsViewHolder(v: View) : RecyclerViewHolder<HomeSection>(this@TemplatesOverview, v) {
        override fun bind(position: Int, item: HomeSection) {
            itemView.findViewById<View>(R.id.cvEditPdf).setOnClickListener(TemplatesOverviewClickListenerO())
            itemView.findViewById<View>(R.id.cvRemoveBackground).setOnClickListener(TemplatesOverviewClickListenerN())
            itemView.findViewById<View>(R.id.cvVideoEditor).setOnClickListener(TemplatesOverviewClickListenerL())
            itemView.findViewById<View>(R.id.cvConvertFiles).setOnClickListener(TemplatesOverviewClickListenerJ())
            itemView.findViewById<View>(R.id.cvSplitPdf).setOnClickListener(TemplatesOverviewClickListenerK())
            itemView.findViewById<View>(R.id.cvMergePdf).setOnClickListener(TemplatesOverviewClickListenerM())
            // All the tools, with the sibling apps, on a screen of their own.
            itemView.findViewById<View>(R.id.bSeeAll).setOnClickListener {
                toolbarActivity?.replaceScreen(prepareScreen(Screen.HOME_TOOLS.create()), R.id.container, addToBackStack = true)
            }
        }
    }

    /** The clicks of the tools row; each asks the home screen to start its tool. */
    object ViewHolder {
        @JvmStatic fun onFirstActionClick(v: View) = postEvent("cmdStartPdfEdit")
        @JvmStatic fun onSecondActionClick(v: View) = postEvent("cmdStartBackgroundRemoval")
        @JvmStatic fun onThirdActionClick(v: View) = postEvent("cmdStartVideoEdit")
        @JvmStatic fun onFourthActionClick(v: View) = postEvent("cmdShowConvertScreen")
        @JvmStatic fun onFifthActionClick(v: View) = postEvent("cmdSplitPdf")
        @JvmStatic fun onSixthActionClick(v: View) = postEvent("cmdMergePdf")
    }
}
