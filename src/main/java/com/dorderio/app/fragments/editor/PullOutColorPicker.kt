package com.dorderio.app.fragments.editor

import android.content.res.ColorStateList
import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.Event
import com.dorderio.app.model.cachedColors
import com.dorderio.app.model.cachedPalettes
import com.dorderio.app.network.Repository
import com.dorderio.app.utilities.addToRecentColors
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.recentColors
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.base.screenSize
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * The editor's pull-out colour picker: the recent colours, those of the design (or those extracted from the selected
 * picture, given as "argExtractedColors"), the brand kits' colours and palettes, and the default colours. A colour
 * picked is sent as "cmdColorSelected" and becomes a recent colour.
 */
class PullOutColorPicker : RecyclerScreenFragment<PullOutColorPicker.ColorItem>() {

    class ColorItem(val color: Int, val type: ColorsType)

    override val screen = Screen.PULL_OUT_COLOR_PICKER

    /** The brand kit of the flow the user is in, as the editor picks from it. */
    val brandKitContext: BrandKitContext
        get() = if (isCompanyFlow) BrandKitContext.EDITOR_COMPANY_ASSETS else BrandKitContext.EDITOR_USER_ASSETS

    /** In the company flow, the user's own brand kit is offered too. */
    val secondaryBrandKitContext: BrandKitContext?
        get() = if (brandKitContext.isCompany) BrandKitContext.EDITOR_USER_ASSETS else null

    val repository: Repository get() = Dorderio.repository
    val assetRepository: Repository get() = repository

    private val designColors: IntArray get() = arguments?.getIntArray("argDesignColors") ?: IntArray(0)
    private val extractedColors: IntArray get() = arguments?.getIntArray("argExtractedColors") ?: IntArray(0)

    override val spanCount: Int get() = max(1, screenSize.x / ColorItemSize())

    override fun getItemLayoutId(viewType: Int) = R.layout.item_color

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<ColorItem> = ColorViewHolder(v)

    override fun refreshFromNetwork() {
        setItems(getCache())
        setRefreshing(true)
        lifecycleScope.launch { refreshPicker() }
    }

    /** Fetches the brand kits' colours and palettes anew and shows the colours. */
    suspend fun refreshViews() {
        fetchColorAssets()
        fetchPaletteAssets()
        fetchColorAssetsFromPicker()
        fetchPaletteAssetsFromPicker()
        if (isDestroyed()) return
        setRefreshing(false)
        setItems(getCache())
    }

    /** The colours of [context]'s brand kit: its colours, then those of its palettes. */
    private fun brandKitColors(context: BrandKitContext?) =
        if (context == null) emptyList()
        else cachedColors(context).orEmpty() + cachedPalettes(context).orEmpty().flatMap { it.colors }

    /** The colours offered, by section: with extracted colours the brand kits come first. */
    override fun getCache(): List<ColorItem> {
        val user = if (brandKitContext.isCompany) secondaryBrandKitContext else brandKitContext
        val company = if (brandKitContext.isCompany) brandKitContext else null
        val items = ArrayList<ColorItem>()
        if (extractedColors.isEmpty()) {
            items += recentColors().map(RecentColorItem)
            items += brandKitColors(user).map(UserAssetColorItem)
            items += brandKitColors(company).map(CompanyAssetColorItem)
            items += designColors.map(DesignColorItem)
        } else {
            items += brandKitColors(user).map(UserAssetColorItemWithExtracted)
            items += brandKitColors(company).map(CompanyAssetColorItemWithExtracted)
            items += recentColors().map(RecentColorItemWithExtracted)
            items += extractedColors.map(ExtractedColorItem)
        }
        items += resources.getIntArray(R.array.default_colors).map(DefaultColorItem)
        return items
    }

    fun onItemSelected(item: ColorItem) {
        addToRecentColors(item.color)
        Event("cmdColorSelected", number = item.color, item = item).publish()
    }

    private inner class ColorViewHolder(v: View) : RecyclerViewHolder<ColorItem>(this@PullOutColorPicker, v) {
        private val cvCircle = ColorCircleLookup(this, R.id.cvCircle)() as CardView

        init {
            v.setOnClickListener { SectionViewHolderClick(this@PullOutColorPicker)(getItemIndex(bindingAdapterPosition)) }
        }

        override fun bind(position: Int, item: ColorItem) {
            cvCircle.setCardBackgroundColor(ColorStateList.valueOf(item.color))
        }
    }
}
