/*
 * Shows a brand kit's font families from the cached list and keeps them current:
 * refreshFromNetwork fetches the fonts and then re-reads the cache, and while started the fragment
 * hears bus events that ask for a refresh. The fragment and its ViewHolder share expandedPosition:
 * onItemClick changes it and asks the affected rows to rebind, and bind reads it to decide whether
 * to build the style rows. Each typeface loads asynchronously, and its callback is given the
 * position it was started for.
 */
package com.dorderio.app.fragments.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.FontFamily
import com.dorderio.app.model.cachedFontFamilies
import com.dorderio.app.network.fetchAssetsWithoutPagination
import com.dorderio.app.utilities.Fonts
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch

/**
 * The fonts of the brand kit ("argBrandKitContext", else the one of the current flow), each family shown in its
 * own typeface; a tap expands a family into its styles.
 */
class BrandKit : RecyclerScreenFragment<FontFamily>() {

    override val screen = Screen.BRAND_KIT

    /**
     * A missing argument yields the default -1, so the current context is used; for example, 2
     * selects BrandKitContext.values()[2].
     */
    val brandKitContext: BrandKitContext
        get() = arguments?.getInt("argBrandKitContext", -1)?.takeIf { it >= 0 }
            ?.let { BrandKitContext.values()[it] } ?: BrandKitContext.current

    /**
     * An item index, not an adapter row; it is converted with toAdapterPosition before any notify
     * call, and -1 means no family is expanded.
     */
    private var expandedPosition = -1

    override fun onStart() {
        super.onStart()
        // The check keeps a repeated onStart from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    fun onEventMainThread(event: Event) {
        // Fonts added or removed elsewhere are shown at once.
        if (event.type == "cmdBrandKitItemsUpdated" && event.obj == BrandKitAssetType.FONT)
            refreshItems()
    }

    /**
     * With no cached families the list is empty rather than null.
     */
    override fun getItems(): List<FontFamily> = brandKitContext.cachedFontFamilies.orEmpty()

    override fun refreshFromNetwork() {
        lifecycleScope.launch {
            // refreshItems runs only after this call returns, so the list is rebuilt from the
            // cache as it stands after the fetch.
            Dorderio.repository.fetchAssetsWithoutPagination(BrandKitAssetType.FONT, brandKitContext, true, null, context, false)
            refreshItems()
        }
    }

    override fun getItemLayoutId(viewType: Int) = R.layout.item_brand_kit_font

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<FontFamily> = ViewHolder(this, v)

    override fun onItemClick(v: View, position: Int) {
        // One family is expanded at a time; tapping it again collapses it.
        val previous = expandedPosition
        // With family 2 expanded, tapping 2 sets -1 and rebinds only row 2; tapping 5 sets 5 and
        // rebinds rows 2 and 5.
        expandedPosition = if (previous == position) -1 else position
        if (previous >= 0)
            adapter?.notifyItemChanged(toAdapterPosition(previous))
        if (expandedPosition >= 0)
            adapter?.notifyItemChanged(toAdapterPosition(expandedPosition))
    }

    /** A font family in its typeface, with its styles listed below it while expanded. */
    class ViewHolder(private val brandKit: BrandKit, v: View) : RecyclerViewHolder<FontFamily>(brandKit, v) {
        companion object {
            fun progressBarOf(holder: ViewHolder): View = holder.progressBar
            fun fontFamilyTextOf(holder: ViewHolder): TextView = holder.tvFontFamily
        }

        private val progressBar: View by lazy(LazyThreadSafetyMode.NONE) { ItemViewLookup(this, R.id.progressBar)() }
        private val tvFontFamily: TextView by lazy(LazyThreadSafetyMode.NONE) { ItemViewLookup(this, R.id.tvFontFamily)() as TextView }
        private val llStyles: ViewGroup by lazy(LazyThreadSafetyMode.NONE) { ItemViewLookup(this, R.id.llStyles)() as ViewGroup }

        fun boundPosition(): Int = boundPosition ?: -1

        override fun bind(position: Int, item: FontFamily) {
            val context = itemView.context
            tvFontFamily.text = item.familyName
            // The bar stays visible until BindTypefaceCallback handles the load for this position.
            progressBar.visibility = View.VISIBLE
            Fonts.loadTypeface(context, item, callback = BindTypefaceCallback(this, position))

            // Holders are recycled, so style rows left from the family bound before must be
            // removed first.
            llStyles.removeAllViews()
            if (position == brandKit.expandedPosition) {
                for (style in item.styles.keys) {
                    val row = LayoutInflater.from(context).inflate(R.layout.item_brand_kit_font_style, llStyles, false)
                    val tvStyle = row.findViewById<TextView>(R.id.tvFontFamily)
                    val pbStyle = row.findViewById<View>(R.id.progressBar)
                    // The style row's layout reuses the id tvFontFamily for its label.
                    tvStyle.text = "${item.familyName} $style"
                    llStyles.addView(row)
                    Fonts.loadTypeface(context, item, style, ExpandedTypefaceCallback(this, position, pbStyle, tvStyle))
                }
            }
        }
    }
}
