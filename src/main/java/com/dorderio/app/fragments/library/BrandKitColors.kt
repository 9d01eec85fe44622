/*
 * Shows the brand kit's colors as a grid: the cached standalone colors first, then each palette as
 * a section row followed by its colors, with an add-palette header row when the user can edit.
 * Items are first built from the brand kit context's cached lists, and fetchItems later replaces
 * them with freshly fetched palettes. Requests that need loaded palettes (add a palette, add a
 * color to a palette, scroll to a palette) wait in fields until that fetch completes. Every add,
 * edit and removal updates both the context's cached lists and the adapter rows, then publishes
 * cmdBrandKitPaletteUpdated.
 */
package com.dorderio.app.fragments.library

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.Screen
import com.dorderio.app.activity.main.ColorPickerActivity
import com.dorderio.app.model.Asset
import com.dorderio.app.model.BrandKitPalette
import com.dorderio.app.model.Event
import com.dorderio.app.model.brandKitPalettes
import com.dorderio.app.model.flattenColors
import com.dorderio.app.model.pagingState
import com.dorderio.app.model.standaloneColors
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.addToRecentColors
import com.dorderio.app.utilities.colorCode
import com.dorderio.app.utilities.isLibraryPaginated
import com.dorderio.app.utilities.test.brandKit
import com.dorderio.app.utilities.toJsonBody
import com.dorderio.core.base.colorToHexOpaque
import com.dorderio.core.base.dimenPx
import com.dorderio.core.base.screenSize
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.base.string
import com.dorderio.core.util.bind
import com.dorderio.core.util.copyToClipboardWithLabelRes
import com.dorderio.core.util.intentFor
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.logException
import android.app.Activity
import androidx.core.view.updatePadding
import com.dorderio.core.util.showEditTextDialog
import com.dorderio.core.util.toast
import com.dorderio.core.view.TintedPopupMenu
import com.dorderio.wattpadcovers.R
import org.json.JSONObject
import java.util.concurrent.CancellationException

class BrandKitColors : BrandKitElements<Asset>() {
    override val screen = Screen.BRAND_KIT_COLORS
    /**
     * Color the picker opens with when adding a new color, taken from the "item" argument and
     * defaulting to 0.
     */
    private var startingColor = 0
    override val doInitialRefreshFromNetwork: Boolean
        get() = super.doInitialRefreshFromNetwork || brandKitContext.brandKitPalettes == null
    override val type: BrandKitAssetType
        get() = BrandKitAssetType.COLOR
    override val headerViewCount: Int
        get() {
            // The single header row is the add-palette row, so it only exists for users who can
            // edit.
            return if (canEdit) 1 else 0
        }

    /**
     * Deferred actions, consumed at the end of fetchItems once palettes have loaded; setItems
     * re-triggers a refresh while any of them is still pending.
     */
    private var addPaletteOnLoad = false
    private var addColorOnLoad: Pair<Int, BrandKitPalette>? = null
    private var paletteToScrollTo: BrandKitPalette? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The palette argument is applied only on first creation; after recreation from saved
        // state it stays null, so the scroll is not repeated.
        paletteToScrollTo = if (savedInstanceState == null) {
            arguments?.getString("argPalette")?.let { BrandKitPalette(JSONObject(it)) }
        } else {
            null
        }

        // Editing also needs a management or editor role in the current brand kit context, on top
        // of whatever the base class allowed.
        canEdit = canEdit && (brandKitContext.isManagement() || brandKitContext.isEditor())
        startingColor = arguments?.getInt("item") ?: 0
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        recyclerView.updatePadding(top = dpToPx(12))
    }

    override fun onEventMainThread(event: Event) {
        when (event.command) {
            "cmdAddColorToBrandKit" -> {
                val colorArgb = event.number
                val palette = event.item as? BrandKitPalette

                // Clearing editedColor makes updateOrAddColor add a new color instead of changing
                // an existing one; editedPalette picks where it goes.
                editedColor = null
                editedPalette = palette

                // No row with a positive paletteId means palettes are not in the list yet, so the
                // color cannot be placed; it waits in addColorOnLoad and is added after the
                // refresh.
                if (palette != null && (isEmpty() || list.none { it.paletteId > 0L })) {
                    // Palettes are not loaded yet, add the color once they are
                    addColorOnLoad = colorArgb to palette
                    refreshFromNetwork()
                } else {
                    if (palette != null) {
                        // Scrolls to the target palette's section row; a null palette means a
                        // standalone color, which sits at the top.
                        scrollToPosition(toAdapterPosition(list.indexOfFirst { it.paletteId == palette.paletteId && it.type == "SECTION" }))
                    } else {
                        scrollToPosition(0)
                    }

                    updateOrAddColor(colorArgb)
                }
            }

            else -> super.onEventMainThread(event)
        }
    }

    override fun setItems(items: Collection<Asset>?) {
        // Resolves the pending scroll target against incoming items. An id of 0 or less can never
        // match a palette row and is dropped. Once palette rows are present, the target becomes
        // the palette's first color row and is cleared. Otherwise it stays pending.
        paletteToScrollTo?.let { palette ->
            if (palette.paletteId <= 0L) {
                paletteToScrollTo = null
            } else if (items?.any { it.paletteId > 0L } == true) {
                scrollPosition = toAdapterPosition(items.indexOfFirst { it.paletteId == palette.paletteId && it.type != "SECTION" })
                paletteToScrollTo = null
            }
        }

        super.setItems(items)

        // Items set from cache may not include palettes yet, so a refresh is launched to let
        // fetchItems finish any pending action.
        if (addPaletteOnLoad || addColorOnLoad != null || paletteToScrollTo != null)
            lifecycleScope.launchSafely {
                refreshFromNetwork()
            }
    }

    internal var editedPalette: BrandKitPalette? = null
    internal var editedColor: Asset? = null

    override fun getFolderItems(folderId: Long): List<Asset>? =
        if (folderStack?.none { it.id == 0L } == true) ArrayList() else brandKitContext.standaloneColors

    override fun setFolderItems(folderId: Long, value: List<Asset>?) {
        brandKitContext.standaloneColors = value?.toMutableList()
    }

    override fun itemFromJson(joItem: JSONObject): Asset = Asset(joItem)

    override fun newItem(type: String): Asset = Asset(type)

    /**
     * Both parameters are ignored. Clearing both edit targets makes the picker result become a new
     * standalone color.
     */
    override fun addElement(type: String, elementType: BrandKitAssetType) {
        if (checkAccess()) {
            editedColor = null
            editedPalette = null

            showColorPicker()
        }
    }

    override fun copyItem(item: Asset): Asset = item.clone()

    /**
     * Standalone colors followed by flattened palette rows when both are cached. With no palettes,
     * only the standalone list is returned; with no standalone list, the base class's cache is
     * used.
     */
    override fun cachedItems(): List<Asset> {
        val items = folderItems()
        val paletteItems = brandKitContext.brandKitPalettes?.flattenColors(canEdit, folderStack)
        return if (items != null && paletteItems != null) items + paletteItems else items ?: super.cachedItems()
    }

    override val spanCount: Int
        get() {
            // Columns are the usable width divided by one circle plus its margin on both sides,
            // rounded down. For example, 1032px wide with a 80px circle and 8px margins gives 1032
            // / 96 = 10 columns.
            val viewWidth = screenSize.x - dpToPx(24)
            val circleDiameter = dimenPx(R.dimen.color_circle_diameter)
            return viewWidth / (dimenPx(R.dimen.color_circle_margin) * 2 + circleDiameter)
        }

    override fun fetchItems(refresh: Boolean) {
        // A refresh inside a sub-folder reloads that folder only; palettes are fetched at the root
        // or when not refreshing.
        if (refresh && !isRootLevel()) {
            fetchFolderItems(refresh, false)
            return
        }

        lifecycleScope.launchSafely {
            val result = repository.fetchAssets(brandKitContext, BrandKitAssetType.PALETTE, activity, forceRefresh = refresh)
            if (result.isSuccess()) {
                // Palettes arrive in one response, so paging is switched off after a successful
                // load.
                pagingState(this@BrandKitColors).setHasMore(false)
                // A successful palette fetch is relied on to have filled brandKitPalettes.
                val palettes = brandKitContext.brandKitPalettes!!.flattenColors(canEdit, folderStack)

                if (isRootLevel())
                    setItems(palettes)
                else
                    updateItems(palettes)
            } else {
                if (visibleToUser) onLoadFailed()
            }
            hideProgress()

            // The add-palette request is cleared whether or not it can run; the dialog opens only
            // if palettes exist after the load.
            if (addPaletteOnLoad) {
                addPaletteOnLoad = false
                if (brandKitContext.brandKitPalettes != null)
                    showAddPaletteDialog()
            }

            // A pending color is consumed only on success, so a failed load leaves it for the next
            // refresh. It is dropped if its palette no longer exists. The let block yields Unit,
            // so the scroll branch after ?: runs only when no color was pending.
            addColorOnLoad?.let { (colorArgb, palette) ->
                if (result.isSuccess()) {
                    if (brandKitContext.brandKitPalettes?.any { it.paletteId == palette.paletteId } == true) {
                        val index = list.indexOfFirst { it.paletteId == palette.paletteId && it.type != "SECTION" }
                        scrollToPosition(toAdapterPosition(index))
                        updateOrAddColor(colorArgb)
                    }
                    addColorOnLoad = null
                }
            } ?: paletteToScrollTo?.let { palette ->
                val index = list.indexOfFirst { it.paletteId == palette.paletteId && it.type != "SECTION" }
                scrollToPosition(toAdapterPosition(index))
                paletteToScrollTo = null
            }
        }
    }

    override val itemsOffset: Int
        get() = 0

    override val canHaveMorePagesIfEmpty: Boolean
        get() = true

    override val isSearchable: Boolean
        get() = false

    override val paginated: Boolean
        get() = isLibraryPaginated()

    override fun addAll(position: Int, items: Collection<Asset>) {
        addItems(position, items, false)
    }

    override fun onItemClick(v: View, position: Int) = handleItemClick(v, position)

    override fun onItemLongClick(v: View, position: Int) = handleItemClick(v, position, longClick = true)

    /**
     * Decision tree: a long press, or a tap outside the editor role, either opens the edit menu
     * (editable kits), copies the hex (long press), shows a toast (tap), or, for a picker tap,
     * returns the color to the calling activity. An editor tap publishes cmdColorSelected and
     * selects the element.
     */
    private fun handleItemClick(v: View, position: Int, longClick: Boolean = false) {
        val h = list[position]

        if (checkAccess(enabled = !longClick)) {
            if (longClick || !brandKitContext.isEditor()) {
                if (longClick || !brandKitContext.isPicker()) {
                    if (canEdit) {
                        TintedPopupMenu(activity ?: return, v).apply {
                            addIcons(
                                R.id.edit_name to if (h.name.isNullOrEmpty()) R.string.add_name else R.string.edit_name,
                                R.id.edit to R.string.edit,
                                R.id.delete to R.string.remove
                            )
                            hideSeparators(R.id.copy, R.id.edit_name, R.id.delete)
                            inflate(R.menu.brand_kit_color)

                            // The copy entry's title is the hex value itself, so the menu shows
                            // the color code.
                            menu.findItem(R.id.copy).title = h.hex

                            setOnMenuItemClickListener {
                                when (it.itemId) {
                                    R.id.copy -> {
                                        activity?.copyToClipboardWithLabelRes(h.hex, R.string.colors, R.string.color_copied_to_clipboard, R.string.error)
                                    }
                                    R.id.edit -> {
                                        // Setting editedColor makes the picker result update this
                                        // asset in place instead of adding one.
                                        editedColor = h
                                        editedPalette = null
                                        showColorPicker(color = h.color)
                                    }
                                    R.id.edit_name -> {
                                        // The callback returns null when it accepts the text, the
                                        // same convention showAddPaletteDialog uses when it
                                        // returns a string resource for invalid input.
                                        showEditTextDialog(h.hex, string(R.string.name), currentValue = h.name, inputTypeFlags = 8192) { newName ->
                                            updateElement(h, null) { name = newName }
                                            null
                                        }
                                    }
                                    R.id.delete -> {
                                        confirmDelete(h)
                                    }
                                }
                                true
                            }

                            show()
                        }
                    } else if (longClick) {
                        activity?.copyToClipboardWithLabelRes(h.hex, R.string.colors, R.string.color_copied_to_clipboard, R.string.error)
                    } else {
                        // Shows the color's name, or its opaque hex code when it has no name.
                        v.context.toast(h.name.let { if (it.isNullOrEmpty()) h.color.colorToHexOpaque else it })
                    }
                } else {
                    // Picker flow: the chosen color goes back as the "item" int extra with
                    // RESULT_OK, and the hosting activity finishes.
                    addToRecentColors(h.color)

                    with (activity) {
                        this?.setResult(Activity.RESULT_OK, Intent().putExtra("item", h.color))
                        this?.finish()
                    }
                }
            } else {
                Event("cmdColorSelected", number = h.color, item = h).publish()

                selectElement(h)
            }
        }
    }

    override fun selectElement(item: Asset) {
        if (checkAccess(enabled = true)) {
            // Editor and picker contexts close this screen before the selection event goes out;
            // other contexts stay open.
            if (brandKitContext.isEditor() || brandKitContext.isPicker()) {
                closeScreen()
            }

            Event("cmdBrandKitElementSelected", item = item, extra = brandKitContext).publish()
        }
    }

    /** The header row is the one that adds a palette. */
    override fun headerViewType(position: Int): Int = -2

    /**
     * View types -2 (add-palette header), 3 (palette section) and 0 (color) must match the layouts
     * in getItemLayoutId.
     */
    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<Asset> = when (viewType) {
        -2 -> AddPaletteViewHolder(v)
        3 -> PaletteViewHolder(v)
        0 -> ColorViewHolder(v)
        else -> super.createViewHolder(v, viewType)
    }

    override fun getItemLayoutId(section: Int): Int = when (section) {
        -2 -> R.layout.item_brand_kit_section_colors
        3 -> R.layout.item_brand_kit_palette
        0 -> R.layout.item_color
        else -> super.getItemLayoutId(section)
    }

    /**
     * Section row for a palette, whose add button starts hidden until bindItem decides it may
     * show.
     */
    inner class PaletteViewHolder(v: View) : SectionViewHolder(v) {
        private val addButton by bind<View>(R.id.bAdd)

        init {
            addButton.setOnPositionClickListener(PaletteItemClickHandler(this@BrandKitColors))
            addButton.visibility = View.INVISIBLE
        }

        override fun bindItem(position: Int, item: Asset) {
            super.bindItem(position, item)

            val palette = paletteFor(item)
            if (palette != null) {
                // Palette sections label the button with the palette's name; rows without a
                // palette get the generic add label.
                brandKit.colorList.button.addToPalette.set(addButton, palette.name)
            } else {
                brandKit.colorList.button.add.set(addButton)
            }

            // INVISIBLE rather than GONE keeps the row's layout fixed. The button shows only while
            // the palette has fewer than 6 colors.
            addButton.visibility = if (canEdit && palette != null && palette.colors.size < 6) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun add(item: Asset) {
        var position: Int
        // Palette items are placed relative to the first palette section, or at the list end if
        // there is none. Each earlier palette adds its colors plus its own section row. Example:
        // first section at 4, canEdit moves past it to 5, and a preceding palette with 3 colors
        // adds 4, giving 9, the first slot of the second palette.
        if (item.paletteId > 0L) {
            position = list.indexOfFirst { it.type == "SECTION" && it.paletteId > 0L }
            if (position < 0) {
                position = list.size
            } else if (canEdit && item.type != "SECTION") {
                position++
            }

            val palette = paletteFor(item)!!
            for (previous in brandKitContext.brandKitPalettes!!.subList(0, brandKitContext.brandKitPalettes!!.indexOf(palette))) {
                // Add the number of items plus the section
                position += previous.colors.size + 1
            }

            // Only color assets go into the palette's own list, at the front to match the adapter
            // position; section items do not.
            if (item.type.equals(BrandKitAssetType.COLOR.name, ignoreCase = true)) {
                palette.colors.add(0, item)
            }

            // Reaching 6 colors rebinds the row just before the insert point so its add button can
            // hide.
            if (palette.colors.size == 6)
                notifyItemChanged(position - 1)

            Event("cmdBrandKitPaletteUpdated", palette).publish()
        } else {
            // Standalone colors are always inserted at the top of the cached list and at adapter
            // position 0.
            brandKitContext.standaloneColors?.add(0, item)

            if (brandKitContext.standaloneColors?.size == 6)
                notifyAdapterItemChanged(0)

            Event("cmdBrandKitPaletteUpdated", brandKitContext.defaultPalette()).publish()

            position = 0
        }

        addItem(position, item, false)
    }

    fun updateOrAddColor(color: Int) {
        // Either changes the code of the color being edited, or creates a new asset in
        // editedPalette (or among standalone colors). Both setup blocks set paletteId to the
        // palette's id, or 0 when there is none.
        val newColorCode = colorCode(color)

        editedColor?.also { editedColor ->
            updateElement(editedColor, null) {
                updateColor(newColorCode)
            }
        } ?: run {
            val newColor = Asset()

            val colors = editedPalette?.colors ?: folderItems()

            add(newColor, colors, {
                paletteId = editedPalette?.paletteId ?: 0L
            }) {
                paletteId = editedPalette?.paletteId ?: 0L
                updateColor(newColorCode)
            }
        }
    }

    internal fun paletteFor(item: Asset): BrandKitPalette? =
        if (item.paletteId > 0L) brandKitContext.brandKitPalettes?.firstOrNull { it.paletteId == item.paletteId } else null

    override fun set(position: Int, item: Asset): Asset {
        val palette = paletteFor(item)
        (palette?.colors ?: brandKitContext.standaloneColors)?.let { items ->
            try {
                items[items.indexOfFirst { it.id == item.id }] = item
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logException(Log.ERROR, e)
            }
        }

        Event("cmdBrandKitPaletteUpdated", palette ?: brandKitContext.defaultPalette()).publish()

        return setItem(position, item, false)
    }

    override fun remove(item: Asset): Asset? {
        val palette = paletteFor(item)
        val items = palette?.colors ?: brandKitContext.standaloneColors
        // True when the list has 5 left after the removal, meaning it just dropped below the
        // 6-color limit and its add button must reappear.
        val paletteNoLongerFull = items?.let {
            try {
                it.removeAt(it.indexOfFirst { color -> color.id == item.id })
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logException(Log.ERROR, e)
            }

            it.size == 5
        } ?: false

        if (palette == null && paletteNoLongerFull) {
            notifyAdapterItemChanged(0)
        } else if (palette != null && paletteNoLongerFull) {
            // The palette's section row is rebound if found; otherwise the whole adapter
            // refreshes.
            val index = list.indexOfFirst { it.type == "SECTION" && it.paletteId == palette.paletteId }.takeIf { it > -1 }
            if (index != null)
                notifyItemChanged(index)
            else
                notifyDataSetChanged()
        }

        Event("cmdBrandKitPaletteUpdated", palette ?: brandKitContext.defaultPalette()).publish()

        return removeItem(item, false)
    }

    override fun removeSection(item: Asset) {
        Analytics.track("Remove library palette")
        val palette = paletteFor(item)!!

        FirestarterK<JSONObject>(
            url = "${BrandKitAssetType.PALETTE.endpoint(brandKitContext.isCompany())}/${palette.id}",
            baseUrl = AppConfig.apiHost(),
            method = MethodType.DELETE
        ) { response ->
            val status = response.status
            if (status != 204 && status != 404) {
                onRequestFailed(true)
            } else {
                brandKitContext.brandKitPalettes!!.remove(palette)
                removeItems { it.paletteId == palette.paletteId }
                Event("cmdBrandKitPaletteUpdated", item = palette, flag = true).publish()
            }
            hideProgress()
        }
    }

    override fun updateSection(item: Asset, viewHolder: ElementViewHolder?, name: String) {
        Analytics.track("Update library palette")
        val palette = paletteFor(item)!!
        // The request is built from a clone, so the cached palette and the row keep their old name
        // until the server answers with 2xx.
        val updatedPalette = palette.clone()
        updatedPalette.name = name
        val body = updatedPalette.toJson().toJsonBody()

        FirestarterK<JSONObject>(
            url = "${BrandKitAssetType.PALETTE.endpoint(brandKitContext.isCompany())}/${palette.id}",
            body = body,
            baseUrl = AppConfig.apiHost(),
            method = MethodType.PATCH
        ) { response ->
            if (response.status in 200..299) {
                palette.name = name
                item.name = name
            } else {
                onRequestFailed(true)
            }
        }
    }

    /**
     * Empty names are rejected with a message resource. A new palette is ordered after the last
     * one (last order 3 gives 4; an empty list gives 1). With no palette list at all, it becomes
     * the default palette.
     */
    private fun showAddPaletteDialog(): AlertDialog? = showEditTextDialog(R.string.add_new_palette, R.string.name, inputTypeFlags = 8192) { name ->
        if (name.isNotEmpty()) {
            val palette = BrandKitPalette()
            val palettes = brandKitContext.brandKitPalettes
            if (palettes != null) {
                palette.order = (palettes.lastOrNull()?.order ?: 0) + 1
            } else {
                palette.isDefault = true
            }

            palette.name = name

            showProgress()

            Analytics.track("Add library palette")

            FirestarterK<JSONObject>(
                url = BrandKitAssetType.PALETTE.endpoint(brandKitContext.isCompany()),
                body = palette.toJson().toJsonBody(),
                baseUrl = AppConfig.apiHost()
            ) { response ->
                if (response.status !in 200..299) onRequestFailed(true)
                // Refreshes whether or not the POST succeeded, so the list reflects the server
                // either way.
                refreshFromNetwork()
            }

            null
        } else {
            R.string.must_not_be_empty
        }
    }

    inner class AddPaletteViewHolder(v: View) : HeaderViewHolder(v) {
        init {
            val bAddPalette = v.findViewById<View>(R.id.bAddPalette)
            brandKit.colorList.button.addPalette.set(bAddPalette)

            bAddPalette.setOnClickListener {
                // With palettes loaded, the dialog opens at once. When idle, the request is queued
                // and a load started. While a load is already running, the request is only queued
                // for fetchItems to pick up.
                if (checkAccess(requirementDescription = "Brand Kit Palettes")) {
                    when {
                        brandKitContext.brandKitPalettes != null -> showAddPaletteDialog()

                        isIdle -> {
                            addPaletteOnLoad = true
                            refreshFromNetwork()
                        }

                        else -> {
                            addPaletteOnLoad = true
                        }
                    }
                }
            }
        }
    }

    inner class ColorViewHolder(v: View) : ItemViewHolder(v) {
        private val cvCircle = v.findViewById<CardView>(R.id.cvCircle)!!

        override fun bindItem(position: Int, item: Asset) {
            // A color cell only tints its circle with the asset's ARGB value.
            cvCircle.setCardBackgroundColor(item.color)
        }
    }

    internal fun showColorPicker(color: Int = startingColor) {
        // The picker gets the color to start from, has its no-color option disabled, and gets the
        // brand kit context as the ordinal of the company or user editor context. Its result
        // returns through request code 9103.
        val pairs = arrayOf<Pair<String, Any?>>(
            "argShowBrandKitAndAddToRecent" to false,
            "item" to color,
            "argDisableNoColorOption" to true,
            "argBrandKitContext" to (if (brandKitContext.isCompany()) BrandKitContext.EDITOR_COMPANY_ASSETS else BrandKitContext.EDITOR_USER_ASSETS).ordinal
        )
        activity?.intentFor<ColorPickerActivity>(*pairs)?.let {
            startActivityForResult(it, 9103)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9103 && resultCode == Activity.RESULT_OK)
            // The picked color arrives in the "item" extra; missing data passes 0 on as the color.
            updateOrAddColor(data?.getIntExtra("item", 0) ?: 0)
    }
}
