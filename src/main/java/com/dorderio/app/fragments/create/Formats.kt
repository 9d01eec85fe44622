package com.dorderio.app.fragments.create

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.model.DesignRepository
import com.dorderio.app.model.Event
import com.dorderio.app.model.FormatCategory
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.TemplateCollection
import com.dorderio.app.utilities.TemplateAutomation
import com.dorderio.core.base.ScreenLauncher
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.toJsonString
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The formats of one category ("item", its key) or collection ("argTemplatesCollection"): one tab per format,
 * each showing the templates of that format.
 */
class Formats : HiltPagerFragment() {

    companion object {
        /** The title, the default title or the size of [format] is the whole query, ignoring case. */
        fun fullyMatchesQuery(format: LayoutFormat, query: String): Boolean {
            val q = query.trim()
            return format.title().trim().equals(q, true) ||
                    format.defaultTitle().trim().equals(q, true) ||
                    "${format.width()}x${format.height()}".equals(q.replace(" ", ""), true)
        }
    }

    @Inject lateinit var designRepository: DesignRepository
    @Inject lateinit var formatsRepository: FormatsRepository

    override val screen: Screen get() = Screen.FORMATS
    override val hasTabs: Boolean get() = true

    private var formats: List<LayoutFormat> = emptyList()
    private var refreshing = false

    val categoryKey: String? get() = arguments?.get("item")?.toString()

    override fun onCreateView(savedInstanceState: Bundle?) {
        formats = loadFormats()
        super.onCreateView(savedInstanceState)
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

    fun onEventMainThread(event: Event) {
        when (event.type) {
            "cmdNotifyFormatsChanged" -> lifecycleScope.launch { onEventMainThreadFormats() }
        }
    }

    /** The collection whose formats are listed: social media ones are digital, printables printable. */
    val templateCollection: TemplateCollection?
        get() = arguments?.getInt("argTemplatesCollection", -1)?.let { TemplateCollection.values().getOrNull(it) }

    /** The formats of the category, or of every category of the collection. */
    private fun loadFormats(): List<LayoutFormat> {
        val categories: List<FormatCategory> = formatsRepository.getFormatSections()
        val key = categoryKey
        val inCollection: (LayoutFormat) -> Boolean = when (templateCollection) {
            TemplateCollection.SOCIAL_MEDIA -> UpdateFormatsDigital.DIGITAL
            TemplateCollection.PRINTABLES -> UpdateFormatsPrintable.PRINTABLE
            else -> { _ -> true }
        }
        return if (key != null)
            categories.filter { it.key() == key }.flatMap { it.formats() }
        else
            categories.flatMap { it.formats() }.filter(inCollection)
    }

    override fun addPages() {
        for (format in formats)
            addPage(Screen.TEMPLATES, format.title().ifEmpty { format.defaultTitle() })
    }

    override fun insertPage(position: Int, page: ScreenLauncher, pageFragment: ScreenFragment) {
        formats.getOrNull(position)?.let {
            pageFragment.withArgs("argLayoutFormat" to it.toJsonString(), "item" to it.key())
        }
    }

    /** The running template automation, if any. */
    fun automationData() = TemplateAutomation.data

    /** Reloads the tabs once template automation has been started or its data is there. */
    fun refreshAfterAutomation() {
        refreshFormats(this)
        reloadFormats()
    }

    /** Takes the formats again from the repository and rebuilds the tabs. */
    fun reloadFormats() {
        formats = loadFormats()
        pages.clear()
        titles.clear()
        icons.clear()
        customTabLayouts.clear()
        contentDescriptions.clear()
        addPages()
        if (pagesLoaded)
            updatePages()
    }

    override fun refresh() {
        // One refresh at a time; refreshFormatsRetry ends it.
        if (refreshing) return
        setRefreshing(true)
        setBusy(true)
        lifecycleScope.launch {
            formatsRepository.fetchFormats()
            refreshFormatsRetry()
            fillPagerReload()
            refreshFormats(this@Formats)
        }
    }

    fun setBusy(busy: Boolean) {
        setLoadingVisibility(if (busy) View.VISIBLE else View.GONE)
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }
}
