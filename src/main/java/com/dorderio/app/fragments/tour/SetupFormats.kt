package com.dorderio.app.fragments.tour

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.dorderio.app.DialogScreen
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.FormatCategory
import com.dorderio.app.model.FormatConfiguration
import com.dorderio.core.fragment.FragmentPagerAdapterBase
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.putJson
import com.dorderio.core.util.typeToken
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * The last page of the setup flow: the format categories as circles on pages ([FormatSetupPage]),
 * which the user turns on or off. Next asks every page for its enabled formats
 * ("cmdRequestEnabledFormatsCount"); when some are on, the pages write them to the categories
 * ("cmdCommitFormatConfiguration"), the selection is saved and announced, and the app theme follows.
 */
class SetupFormats : PagedTourDialog() {

    companion object {
        /** The formats of one page. */
        private const val FORMATS_PER_PAGE = 6
    }

    override val screen = DialogScreen.SETUP_FORMATS

    private val vpFormats by LazyViewBinder<ViewPager>(this, R.id.vpFormats)

    /** The configurations of each page. */
    var formatList: List<List<FormatConfiguration>> = emptyList()
        private set

    /** True from a press of Next until the formats are committed or found empty. */
    var formatsChanged = false

    /** Guards the counts while the pages report back. */
    val formatsMutex = Mutex()

    /** The pages that still have to report back. */
    var pendingCount = 0

    /** The number of pages whose report is still awaited, before the one at hand is counted. */
    val countProvided: Int
        get() = pendingCount

    /** The formats that the pages report enabled. */
    var enabledFormatsCount = 0

    val isFormatsSetupEnabled: Boolean
        get() = formatsChanged && formatList.isNotEmpty()

    /** The categories the pages write the selection to. */
    val formatCategories: List<FormatCategory>
        get() = Dorderio.formatsRepository.getCategories()

    override fun setupViews(savedInstanceState: Bundle?) {
        initScreen()
        lifecycleScope.launch { SetupFormatsFillPager(this@SetupFormats)() }
    }

    override fun onShowDialog(dialog: AlertDialog) {
        super.onShowDialog(dialog)
        // Next waits for the pages instead of closing the dialog at once
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener { next() }
    }

    /** Fills the pager with the available categories, loading them first when needed. */
    suspend fun fillPager() {
        val repository = Dorderio.formatsRepository
        if (!repository.isLoaded)
            repository.fetchFormats()
        formatList = repository.getFormatSections().filter { it.isAvailable }
            .map { FormatConfiguration(formatId = it.id, enabled = it.selected) }
            .chunked(FORMATS_PER_PAGE)
        if (!isAdded) return
        // Every page stays alive, as each one reports its formats on Next
        vpFormats.offscreenPageLimit = formatList.size.coerceAtLeast(1)
        vpFormats.adapter = PageAdapter(formatList)
    }

    override fun next(page: Int, flow: List<DialogScreen>) {
        if (formatsChanged) return
        if (formatList.isEmpty()) {
            super.next(page, flow)
            return
        }
        formatsChanged = true
        enabledFormatsCount = 0
        pendingCount = formatList.size
        setProgressVisibility(View.VISIBLE)
        Event("cmdRequestEnabledFormatsCount").send()
    }

    suspend fun showAppTheme() = ShowAppThemeCoroutine(this)()

    /** Saves the committed selection, then announces it and moves on. */
    suspend fun notifyFormatsChanged(formatsSelected: Map<String, String>) {
        Dorderio.formatsRepository.saveFormats()
        formatsChanged = false
        setProgressVisibility(View.GONE)
        NotifyFormatsChangedCoroutine(formatsSelected, this)()
    }

    fun onEventMainThread(event: Event) {
        lifecycleScope.launch { handleFormatsEvent(event, this@SetupFormats) }
    }

    /** One [FormatSetupPage] for each page of configurations. */
    private inner class PageAdapter(private val pages: List<List<FormatConfiguration>>) : FragmentPagerAdapterBase(childFragmentManager) {
        override fun getCount(): Int = pages.size

        override fun getItem(position: Int): Fragment = Screen.FORMAT_SETUP_PAGE.create().apply {
            arguments = (arguments ?: Bundle()).apply { putJson("item", pages[position], typeToken<List<FormatConfiguration>>()) }
        }
    }
}

/** Asks the pages of the formats setup to write their formats to the categories. */
internal suspend fun commitFormats() = CommitFormatsCoroutine()()
