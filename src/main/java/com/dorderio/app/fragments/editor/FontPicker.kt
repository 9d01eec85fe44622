package com.dorderio.app.fragments.editor

import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.BrandKitFont
import com.dorderio.app.model.Event
import com.dorderio.app.model.FontFamily
import com.dorderio.app.model.FontStyle
import com.dorderio.app.model.GoogleFont
import com.dorderio.app.model.brandKitFonts
import com.dorderio.app.network.fetchFonts
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.Fonts
import com.dorderio.core.base.hideKeyboard
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.alertCompat
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.launch

/**
 * Lists the fonts that a text may take: the brand kit's, then the app's ("argShowAll": every Google font), each
 * shown in its own typeface with the text "text". The font picked is sent as "cmdFontSelected", with its style
 * ([FontStyle]) or, for a Google font not yet in the brand kit, the font itself.
 */
class FontPicker : RecyclerScreenFragment<FontFamily>() {

    companion object {
        /** A field of the picker lost its focus: the keyboard goes. */
        @JvmStatic
        fun onFieldFocusChange(v: View, hasFocus: Boolean) {
            if (!hasFocus) v.hideKeyboard()
        }
    }

    override val screen = Screen.FONT_PICKER

    val brandKitContext: BrandKitContext
        get() = arguments?.getInt("argBrandKitContext", -1)?.takeIf { it >= 0 }?.let { BrandKitContext.values()[it] }
            ?: BrandKitContext.current

    private val showAll: Boolean get() = arguments?.getBoolean("argShowAll") == true
    private val sampleText: String? get() = arguments?.getString("text")

    /** The family of the text, then the one picked last. */
    var selectedFamilyName: String? = null

    /** The style picked last, kept when its family is picked again. */
    var previousStyle: String? = null

    val fonts: List<FontFamily> get() = items
    val selectedFont: FontFamily? get() = fonts.firstOrNull { it.familyName == selectedFamilyName }
    val progressView: View? get() = loadingWheelBottom

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedFamilyName = arguments?.getString("item")
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        // Until the brand kit is fetched, the app's own fonts are shown.
        setFontFamilies(Fonts.SUPPORTED.filter(FontPickerOnCreateViewFilter))
        super.onCreateView(savedInstanceState)
    }

    override fun getItems(): List<FontFamily> = items

    override fun getItemLayoutId(viewType: Int) = R.layout.item_font

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<FontFamily> = ViewHolder(v)

    override fun refreshFromNetwork() {
        lifecycleScope.launch {
            setLoading(true)
            setFontFamilies(refreshFontsCache())
            setLoading(false)
        }
    }

    /** The brand kit's families, then the app's that the brand kit has not; those not at hand are fetched first. */
    suspend fun loadFontFamilies(): List<FontFamily> {
        context?.let { Dorderio.repository.fetchFonts(false, brandKitContext, false, true, it, true, Constants.defaultMaxConfigAge) }
        val brandKit = brandKitContext.fontFamilies()
        val others = (if (showAll) Fonts.GOOGLE else Fonts.SUPPORTED).filter { o -> brandKit.none { it.familyName == o.familyName } }
        return (brandKit + others).filter { !it.hideFromPicker }
    }

    fun setFontFamilies(families: List<FontFamily>) = setItems(families)

    override fun reloadItems() = refreshFromNetwork()

    fun updateRecycler() = refreshAdapter()

    fun setLoading(loading: Boolean) = setRefreshing(loading)

    /** A font whose files are gone can't be used until it is fixed. */
    fun isFontLocked(font: FontFamily): Boolean = font.missing

    fun findBrandKitFont(): BrandKitFont? = brandKitFonts(brandKitContext)?.firstOrNull { it.familyName == selectedFamilyName }

    fun selectFont(position: Int, font: FontFamily) {
        when {
            isFontLocked(font) -> alertCompat(R.string.auto_fix) { FontPickerMissingFontAlert(font, this@FontPicker, false)(this) }?.show()
            font is GoogleFont && font.familyName !in brandKitContext.fontFamilies().map { it.familyName } -> applyFont(font, true)
            else -> selectFamily(font, true, false)
        }
    }

    /** Hands a Google font on as it is, and adds it to the brand kit ([FontPickerFontAddedCallback] lists it there). */
    fun applyFont(font: GoogleFont, userAction: Boolean) {
        selectedFamilyName = font.familyName
        Event("cmdFontSelected", data = font, flag = userAction).send()
        updateRecycler()
        val activity = activity ?: return
        progressView?.visibility = View.VISIBLE
        Fonts.addFontToBrandKit(activity, brandKitContext, font.familyName, font.files.toList(), callback = FontPickerFontAddedCallback(this))
    }

    /** Picks [family] in its style nearest to regular, or the style picked last when it is picked again. */
    fun selectFamily(family: FontFamily, userAction: Boolean, expand: Boolean) {
        val style = previousStyle?.takeIf { family.familyName == selectedFamilyName && it in family.styles }
            ?: family.findNearestStyle(400, false)
        if (expand) showStyles(family)
        else applyFontStyle(FontStyle(family, style), userAction)
    }

    fun applyFontStyle(style: FontStyle, userAction: Boolean) {
        val previous = selectedFamilyName
        selectedFamilyName = style.fontFamily.familyName
        previousStyle = style.style
        Event("cmdFontSelected", data = style, flag = userAction).send()
        fonts.withIndex().filter { FontPickerOnEventFilter(previous, this)(it.value) }
            .forEach { adapter?.notifyItemChanged(toAdapterPosition(it.index)) }
    }

    /** Adds the Google font [item] to the brand kit, then picks it. */
    fun autoFix(item: GoogleFont, expand: Boolean, skippedConfirmation: Boolean) {
        val activity = activity ?: return
        setLoading(true)
        Fonts.addFontToBrandKit(activity, brandKitContext, item.familyName, item.files.toList(), showSuccessMessage = !skippedConfirmation) { font ->
            setLoading(false)
            FontPickerAutoFixCallback(skippedConfirmation, this, item, expand)(font)
        }
    }

    /** The menu of the font at [position]: its styles, or how to fix it when it is missing. */
    fun showFontContextMenu(v: View, position: Int) {
        val font = fonts.getOrNull(position) ?: return
        if (isFontLocked(font))
            alertCompat(R.string.auto_fix) { FontPickerMissingFontAlert(font, this@FontPicker, true)(this) }?.show()
        else
            showStyles(font, v)
    }

    private fun showStyles(family: FontFamily, anchor: View? = view) {
        val context = context ?: return
        PopupMenu(context, anchor ?: return).apply {
            family.styles.keys.forEachIndexed { i, style -> menu.add(0, i, i, style) }
            setOnMenuItemClickListener { item ->
                applyFontStyle(FontStyle(family, family.styles.keys.elementAt(item.itemId)), true)
                true
            }
        }.show()
    }

    /** A font, its name shown in its typeface. */
    inner class ViewHolder(v: View) : RecyclerViewHolder<FontFamily>(this@FontPicker, v) {
        val previewText = FontPreviewLookup(this, R.id.tvPreview)() as TextView
        val loadingIndicator = FontLoadingLookup(this, R.id.pbLoading)()

        init {
            v.setOnPositionClickListener(FontPickerViewHolderClick(this@FontPicker, this))
        }

        fun currentPosition(): Int = getItemIndex(bindingAdapterPosition)

        override fun bind(position: Int, item: FontFamily) {
            previewText.text = sampleText ?: item.familyName
            itemView.isSelected = item.familyName == selectedFamilyName
            loadingIndicator.visibility = View.VISIBLE
            Fonts.loadTypeface(itemView.context, item, callback = FontPickerTypefaceCallback(this, position))
        }
    }
}
