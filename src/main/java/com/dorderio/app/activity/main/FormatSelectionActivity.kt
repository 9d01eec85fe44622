/*
 * Shows a selectable list of layout formats grouped under category headers, limited to the unit
 * types the caller passes in, and hands the chosen format to a template picker. getCache flattens
 * the repository's categories into one list of headers and formats. It can move non-printable
 * formats into a leading block followed by a separator item, and it can put a custom-format entry
 * first. getItemViewType then maps each item to one of three row layouts. refreshFromNetwork
 * decides whether the size and format repositories must be fetched before that list is rebuilt,
 * and a successful result from the template picker is passed back to this activity's caller.
 */
package com.dorderio.app.activity.main

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.DialogScreen
import com.dorderio.app.activity.PickTemplateActivity
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.FormatCategory
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.network.Repository
import com.dorderio.app.utilities.FormatDisplayConfig
import com.dorderio.app.utilities.createCategory
import com.dorderio.app.utilities.getMicroApp
import com.dorderio.app.utilities.getUserCountry
import com.dorderio.app.utilities.hasPrint
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.isOfflineModeOrRestricted
import com.dorderio.app.utilities.preferences
import com.dorderio.app.utilities.showNetworkError
import com.dorderio.app.utilities.test.myFormats
import com.dorderio.app.widget.LetterIcon
import com.dorderio.core.activity.RecyclerActivity
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.dpToPxInt
import com.dorderio.core.base.getStringResource
import com.dorderio.core.base.iconColorActive
import com.dorderio.core.base.iconColorInactive
import com.dorderio.core.util.bind
import com.dorderio.core.base.displayMetrics
import com.dorderio.core.util.ioDispatcher as getIoDispatcher
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.setPaddingHorizontal
import com.dorderio.core.util.setPaddingVertical
import com.dorderio.core.util.toJsonString
import com.dorderio.core.util.withArguments
import com.dorderio.wattpadcovers.R
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.withContext
import java.util.Locale

@AndroidEntryPoint
class FormatSelectionActivity : Hilt_FormatSelectionActivity<FormatCategory>(), CustomFormatSelection {
    /**
     * View types returned by getItemViewType, where 0 stands for a category header row; UNITS is
     * the intent extra holding the supported unit strings.
     */
    companion object {
        const val LEAF_VIEW = 1
        const val PRINTABLE_FORMATS_VIEW = 2
        const val UNITS = "UNITS"
    }

    override val hostActivity get() = this

    @Inject
    lateinit var repository: Repository

    @Inject
    lateinit var sizeRepository: SizeRepository

    @Inject
    lateinit var formatsRepository: FormatsRepository

    /** Unit types supported by the caller, read from the intent in [onCreate]. */
    private lateinit var units: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, only pixel formats are listed.
        units = intent.getStringArrayExtra(UNITS) ?: arrayOf("px")
    }

    /**
     * Both the base activity and CustomFormatSelection supply this handler, so the interface's
     * version is chosen explicitly.
     */
    override fun onEventMainThread(event: Event) = super<CustomFormatSelection>.onEventMainThread(event)

    override fun setupRecycler(state: Bundle?) {
        super.setupRecycler(state)

        recyclerView.setPaddingHorizontal(dpToPxInt(8))
        recyclerView.setPaddingVertical(dpToPx(4f).toInt())

        setupLayoutManager(1)
    }

    override var retryClicked = false

    override fun getCache(): List<FormatCategory> {
        // This list is non-null only when pixels are unsupported, print is available and the micro
        // app is absent or enabled; a non-null list turns on moving non-printable formats to the
        // top.
        val nonPrintableCategoriesAndFormats = if ("px" !in units && hasPrint)
            getMicroApp().let { if (it == null || it.isEnabled) ArrayList<FormatCategory>() else null }
        else
            null

        // The sequence is lazy, so the flatMap body, including its additions to the non-printable
        // list, runs only when toMutableList consumes it.
        val relevantCategoriesAndFormats = formatsRepository.getCategories().asSequence()
            .filter(FormatCategory::isRelevantToApp)
            .flatMap { category ->
                // Extract layout formats from the category by the unit types supported by the host activity
                var relevantFormats = category.formats.asSequence()
                    .filter { format ->
                        val unit = format.unit
                        // A format is kept only if it has a unit the caller supports, belongs to
                        // this category and is available.
                        unit != null && unit in units && format.isInCategory(category) && format.isAvailable
                    }

                // Separate non-printable formats if applicable
                if (nonPrintableCategoriesAndFormats != null) {
                    // Non-printable formats are removed from this category's sequence and added,
                    // after their own category header, to the separate block.
                    val nonPrintableFormats = relevantFormats.filterNot(LayoutFormat::isPrintable)
                    if (nonPrintableFormats.count() > 0) {
                        relevantFormats -= nonPrintableFormats

                        nonPrintableCategoriesAndFormats.add(category)
                        nonPrintableCategoriesAndFormats += nonPrintableFormats
                    }
                }

                // Don't show categories with no formats
                if (nonPrintableCategoriesAndFormats != null || category.key != "CUSTOM_FORMATS") {
                    // While separating, or for any category other than CUSTOM_FORMATS, a header is
                    // emitted only when it has at least one format; CUSTOM_FORMATS without
                    // separation contributes its formats with no header.
                    if (relevantFormats.count() > 0)
                        sequenceOf<FormatCategory>(category) + relevantFormats
                    else
                        sequenceOf<FormatCategory>()
                } else
                    relevantFormats
            }
            .toMutableList()

        // The non-printable block goes first, in category order.
        if (nonPrintableCategoriesAndFormats != null && nonPrintableCategoriesAndFormats.isNotEmpty())
            relevantCategoriesAndFormats.addAll(0, nonPrintableCategoriesAndFormats)

        if (nonPrintableCategoriesAndFormats != null && relevantCategoriesAndFormats.isNotEmpty())
            // A separator category sits right after that block: one header with two formats makes
            // a block of 3, so the separator lands at index 3, and with no printable formats it
            // ends up last.
            relevantCategoriesAndFormats.add(nonPrintableCategoriesAndFormats.size, createCategory(ArrayList()))

        if (!isCompanyFlow) {
            // Outside the company flow, a custom-format entry with key "0" is put first;
            // onItemClick recognises it by that key together with isCustom.
            relevantCategoriesAndFormats.add(0, LayoutFormat().apply {
                title = getStringResource(R.string.custom_format)
                key = "0"
                isCustom = true
            })
        }

        return relevantCategoriesAndFormats
    }

    override val useCacheAsynchronously: Boolean
        get() = true

    /**
     * Formats get button rows, the separator gets a static row, and category headers use the plain
     * holder.
     */
    override fun createViewHolder(view: View, viewType: Int): RecyclerActivity<FormatCategory>.ActivityItemHolder =
        when (viewType) {
            LEAF_VIEW -> ButtonViewHolder(view)
            PRINTABLE_FORMATS_VIEW -> object : StaticItemHolder(view) {}
            else -> ViewHolder(view)
        }

    override fun getItemLayoutId(viewType: Int) = when (viewType) {
        LEAF_VIEW -> R.layout.item_format
        PRINTABLE_FORMATS_VIEW -> R.layout.item_printable_formats
        else -> R.layout.item_format_category
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        // The key check comes first, so an item keyed PRINTABLE_FORMATS gets the separator row
        // even if it is a LayoutFormat.
        return when {
            item.key == "PRINTABLE_FORMATS" -> PRINTABLE_FORMATS_VIEW
            item is LayoutFormat -> LEAF_VIEW
            else -> 0
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // Header rows are not LayoutFormat items, so clicks on them are ignored.
        val format = items[position] as? LayoutFormat ?: return

        if (format.isCustom && format.key == "0") { // create new
            // The default unit for a new custom format is inches for US users when supported, else
            // centimetres when supported, else pixels.
            val unit = if (getUserCountry() == Locale.US.country && "in" in units)
                "in"
            else if ("cm" in units)
                "cm"
            else
                "px"

            showDialog(DialogScreen.CUSTOM_FORMAT.create().withArguments("UNIT" to unit))
        } else {
            // Other formats are reported through the interface and then sent as JSON to
            // PickTemplateActivity under request code 9200, which onActivityResult checks.
            onLayoutFormatSelected(format)

            val abstractFormatJson = format.toJsonString()

            startActivityForResult(newIntent<PickTemplateActivity>(
                    "argLayoutFormat" to abstractFormatJson
                ),
                9200
            )
        }
    }

    override val doInitialRefreshFromNetwork: Boolean
        get() = !formatsRepository.isLoaded || formatsRepository.isOutdated()
                || (!sizeRepository.isSizesLoaded && hasPrint)
                || (!preferences.contains("paper_measure_unit") && Cache.paperMeasureUnit == null)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the template picker closes this screen, and the same result code
        // is passed on.
        if (requestCode == 9200 && resultCode == RESULT_OK) {
            setResult(resultCode)

            finish()
        }
    }

    override fun refreshFromNetwork() {
        // When nothing is stale, the list is rebuilt from stored data without any request.
        if (!doInitialRefreshFromNetwork) {
            reloadItems()
            onRefreshFinished()
            return
        }

        lifecycleScope.launchSafely {
            // Sizes are fetched first, and their result decides every later step.
            val success = sizeRepository.fetch().success

            // If sizes succeeded and the stored categories are present and current, with either
            // offline or restricted mode or a stored paper unit, formats need no fetch.
            if (success && withContext(getIoDispatcher()) {
                    formatsRepository.getCategories().isNotEmpty() && !formatsRepository.isOutdated()
                            && (isOfflineModeOrRestricted || preferences.contains("paper_measure_unit"))
                }) {
                reloadItems()
                onRefreshFinished()
                return@launchSafely
            }

            // A failed size fetch shows an error and leaves the list as it was.
            if (!success) {
                showNetworkError()
                onRefreshFinished()
                return@launchSafely
            }

            // This is true when stale categories already exist; in that case a successful fetch
            // reloads only if it reports a change, while otherwise any success reloads.
            val ifChanged = withContext(getIoDispatcher()) {
                formatsRepository.getCategories().isNotEmpty() && formatsRepository.isOutdated()
            }

            if (formatsRepository.fetchFormats().let { it.success && (it.changed || !ifChanged) })
                reloadItems()

            // Each path through the coroutine ends with onRefreshFinished.
            onRefreshFinished()
        }
    }

    inner class ButtonViewHolder(v: View) : ViewHolder(v) {
        /**
         * The name view in the format row layout must be a MaterialButton for this cast to hold.
         */
        private val bFormat = tvName as MaterialButton

        override fun bindItem(position: Int, item: FormatCategory) {
            super.bindItem(position, item)

            if (item.title.isEmpty())
                tvName.text = (item as LayoutFormat).name

            val config = FormatDisplayConfig.create(item as LayoutFormat)
            val iconRes = config.iconRes
            val label = config.label
            val icon = config.iconUrl

            // The config label replaces whatever the superclass or the name fallback just wrote.
            tvName.text = label

            // Icon priority is a resource id first, then a LetterIcon built from iconUrl using 12
            // * scaledDensity (12sp in pixels), then the generic document icon tinted with the
            // active colour.
            if (iconRes != 0) {
                bFormat.setIconResource(iconRes)
            } else if (icon != null) {
                bFormat.icon = LetterIcon(
                    icon,
                    -1,
                    12 * displayMetrics.scaledDensity,
                    iconColorInactive,
                    dpToPx(12f),
                )
            } else {
                bFormat.apply {
                    setIconResource(R.drawable.document)
                    iconTint = ColorStateList.valueOf(iconColorActive)
                }
            }
        }
    }

    open inner class ViewHolder(v: View) : ActivityItemHolder(v) {
        val tvName: TextView by bind(R.id.tvName)

        override fun bindItem(position: Int, item: FormatCategory) {
            // Each row gets a tag: custom formats use width, height and unit, so 5, 7 and "in"
            // give "5x7in", and every other item uses its key.
            when (item) {
                is LayoutFormat -> {
                    (if (item.isCustom) "${item.width}x${item.height}${item.unit}" else null)
                        ?: item.key
                }
                else -> item.key
            }.let {
                // The CUSTOM_FORMATS header is marked through a separate call that does not use
                // that tag.
                if (item.key == "CUSTOM_FORMATS")
                    myFormats.cell.custom.set(itemView)
                else
                    myFormats.cell.set(itemView, it)
            }

            tvName.text = item.title
        }
    }
}
