package com.dorderio.app.fragments.create

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.model.DesignRepository
import com.dorderio.app.model.Event
import com.dorderio.app.model.FormatCategory
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.model.TemplateCollection
import com.dorderio.app.network.ExpensesRepository
import com.dorderio.app.network.Repository
import com.dorderio.app.utilities.isCompanyUser
import com.dorderio.app.utilities.showNetworkError
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.resultOk
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The create screen (CREATE, and MORE with "argShowAll"): one tab per format category, each showing the formats
 * of that category.
 */
class Create : HiltFragment() {

    companion object {
        /** The whole title of [category] is the query, ignoring case. */
        fun categoryFullyMatches(category: FormatCategory, query: String): Boolean =
            category.title().trim().equals(query.trim(), ignoreCase = true)

        /** The whole title of [format] is the query, ignoring case. */
        fun formatFullyMatches(format: LayoutFormat, query: String): Boolean =
            format.title().ifEmpty { format.defaultTitle() }.trim().equals(query.trim(), ignoreCase = true)
    }

    @Inject lateinit var sizeRepository: SizeRepository
    @Inject lateinit var repository: Repository
    @Inject lateinit var designRepository: DesignRepository
    @Inject lateinit var formatsRepository: FormatsRepository
    @Inject lateinit var expensesRepository: ExpensesRepository
    @Inject @field:Named("ApplicationScope") lateinit var appScope: CoroutineScope

    override val screen: Screen
        get() = if (showAll) Screen.MORE else Screen.CREATE

    override val hasTabs: Boolean get() = true

    /** MORE shows every category, CREATE only the enabled ones. */
    val showAll: Boolean get() = arguments?.getBoolean("argShowAll", false) ?: false

    val templateCollection: TemplateCollection?
        get() = arguments?.getInt("argTemplatesCollection", -1)?.let { TemplateCollection.values().getOrNull(it) }

    val showCompanyFormats: Boolean get() = isCompanyUser

    private var categories: List<FormatCategory> = emptyList()

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        initialLoad()
    }

    override fun addPages() {
        for (category in categories)
            addPage(Screen.FORMATS, categoryTitle(category))
    }

    override fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        categories.getOrNull(position)?.let { pageFragment.withArgs("item" to it.key()) }
    }

    private fun categoryTitle(category: FormatCategory) =
        if (category is LayoutFormat && category.title().isEmpty()) category.defaultTitle() else category.title()

    /** Loads the categories from the cache first and from the network when it is empty. */
    fun refreshTemplates() {
        setLoadingVisibility(View.VISIBLE)
        lifecycleScope.launch {
            val cached = isEmptyCache(this)
            if (cached.isNotEmpty())
                show(cached)
            // The format sections of the workspace, as the backend has them now.
            val response = formatsRepository.fetchFormats()
            RefreshFromNetwork(cached.isNotEmpty(), response)(null)
        }
    }

    /** A format of one's own was added ([AddFormat]): the section of one's own formats is a tab too. */
    fun onEventMainThread(event: Event) {
        if (event.command == "cmdAddCustomFormat")
            lifecycleScope.launch { show(isEmptyCache(this)) }
    }

    /** 6001: the formats were ordered ([onTabSelected]); the tabs follow the order kept. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 6001 && resultCode == resultOk)
            lifecycleScope.launch { show(isEmptyCache(this)) }
    }

    /** The tab that a category's page was last selected by, which an action tab hands the selection back to. */
    private var categoryTab = 0

    /** The two tabs after the categories: one adds a format of one's own, the other orders the formats ([onTabSelected]). */
    private val formatTabsListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            val addOwnFormat = tab.tag as? Boolean ?: return
            // Once the pager has taken the selection (its listener runs after this one), it goes back to the category.
            val tabs = tab.parent ?: return
            tabs.post { tabs.getTabAt(categoryTab)?.select() }
            setLoadingVisibility(View.VISIBLE)
            lifecycleScope.launch { this@Create.onTabSelected(addOwnFormat) }
        }

        // The tab left is known before the pager moves on to the selected one.
        override fun onTabUnselected(tab: TabLayout.Tab) {
            if (tab.tag == null) categoryTab = tab.position
        }

        override fun onTabReselected(tab: TabLayout.Tab) = onTabSelected(tab)
    }

    override fun setupTabs(tabLayout: TabLayout) {
        super.setupTabs(tabLayout)
        tabLayout.addTab(tabLayout.newTab().setText(R.string.custom_format).setTag(true), false)
        tabLayout.addTab(tabLayout.newTab().setText(R.string.my_formats).setTag(false), false)
        tabLayout.removeOnTabSelectedListener(formatTabsListener)
        tabLayout.addOnTabSelectedListener(formatTabsListener)
    }

    /** Shows the categories after a network refresh; a failed background ([voluntaryRefresh]) refresh keeps the cached ones. */
    suspend fun refresh(voluntaryRefresh: Boolean, success: Boolean, fromNetwork: Boolean) {
        setLoadingVisibility(View.GONE)
        if (success || !voluntaryRefresh)
            show(isEmptyCache.invoke(lifecycleScope))
        // Only a refresh from the network that the user waits for reports its failure.
        if (fromNetwork && !success && !voluntaryRefresh)
            context.showNetworkError()
    }

    private fun show(list: List<FormatCategory>) {
        categories = if (showAll) list else list.filter { it.isAvailable && !it.isHidden() }
        pages.clear()
        titles.clear()
        icons.clear()
        customTabLayouts.clear()
        contentDescriptions.clear()
        addPages()
        if (isReady())
            initPager(null)
    }

    /** The print sizes offered by the size configuration. */
    fun printSizeConfig() = sizeRepository.printSizeConfig()
}
