/*
 * Lists the format categories relevant to the app, each followed by the layout formats it shows,
 * built from the injected repository on a background cache load instead of a network refresh. Rows
 * use a root or leaf layout depending on whether the item has formats. Tapping a layout format
 * opens the generated templates screen with that format passed as JSON. The settings button either
 * starts the setup incentive or opens the first settings screen.
 */
package com.dorderio.app.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.app.model.FormatCategory
import com.dorderio.app.model.FormatsRepository
import com.dorderio.app.model.Incentive
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.utilities.Constants
import com.dorderio.core.base.getDimenPx
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.fragment.Transition
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.bind
import com.dorderio.core.util.toJsonString
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class Placeholders : HiltRecyclerFragment<FormatCategory>() {
    override val screen = Screen.PLACEHOLDERS

    @Inject
    lateinit var formatsRepository: FormatsRepository

    private val rlContent: View? by LazyViewBinder(this, R.id.rlContent, true)
    private val bSettings: View by LazyViewBinder(this, R.id.bSettings)

    override fun createViewHolder(v: View, viewType: Int): RecyclerScreenFragment<FormatCategory>.RecyclerHolder =
        ViewHolder(v)

    override val doInitialRefreshFromNetwork: Boolean
        get() = false

    override val layoutId: Int
        get() = R.layout.fragment_placeholders

    override val manualShadowCaster: View?
        get() = rlContent

    /**
     * An item with an empty formats list gets the leaf layout, so a category without formats is
     * drawn like a format row.
     */
    override fun getItemViewType(position: Int) = if (items[position].formats.isEmpty()) LEAF_VIEW else ROOT_VIEW

    private inner class ViewHolder(v: View) : RecyclerHolder(v) {
        var item: FormatCategory? = null

        private val tvName by bind<TextView>(R.id.tvName)

        override fun bind(position: Int, item: FormatCategory) {
            this.item = item
            // A format with an empty name shows only its label; otherwise name and label are
            // combined through the bracket string resource. Plain categories show their name.
            tvName.text = if (item is LayoutFormat && item.name.isEmpty())
                item.label
            else if (item is LayoutFormat)
                getFormattedString(R.string.s1_s2_in_brackets, item.name, item.label)
            else
                item.name
        }
    }

    override val useCacheAsynchronously: Boolean
        get() = true

    // Each relevant category is followed by those of its formats that are shown in it
    override fun getCache(): List<FormatCategory> =
        formatsRepository.getCategories().asSequence().filter {
            it.isRelevantToApp
        }.flatMap { category ->
            sequenceOf(category) +
                    category.formats.asSequence().filter { format ->
                        format.isInCategory(category)
                    }
        }.toList()

    override fun getItemLayoutId(viewType: Int) = if (viewType == ROOT_VIEW)
        R.layout.item_format_root_placeholders
    else
        R.layout.item_format_leaf

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        // Multiplying before dividing keeps integer precision: a 49 px tab height gives 147 / 2 =
        // 73 px. Nothing happens when the view is absent.
        rlContent?.layoutParams?.height = getDimenPx(R.dimen.tab_layout_height) * 3 / 2

        bSettings.setOnClickListener {
            // The current incentive is read at click time, so each tap can take a different path.
            Incentive.current().let { incentive ->
                if (incentive == Incentive.SETUP)
                    toolbarActivity?.let { incentive.start(it) }
                else
                    toolbarActivity?.let { it.showScreen(Constants.settingsScreens.first(), addToBackStack = true) }
            }
        }

        // Both view types are registered here so that the layouts chosen by getItemLayoutId can be
        // created.
        registerViewType(ROOT_VIEW)
        registerViewType(LEAF_VIEW)
    }

    override fun onItemClick(v: View, position: Int) {
        // Open the generated templates for the chosen format
        val format = items[position] as? LayoutFormat ?: return
        toolbarActivity?.run {
            Screen.GENERATED_TEMPLATES.create().withArgs("argLayoutFormat" to format.toJsonString()).let {
                replaceScreen(it, R.id.container, Transition.OPEN, true, true)
            }
        }
    }

    override fun refreshFromCache() {
        // The adapter is redrawn from the current items without loading anything again.
        refreshAdapter()
    }

    companion object {
        const val ROOT_VIEW = 1
        const val LEAF_VIEW = 2
    }
}
