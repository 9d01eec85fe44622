package com.dorderio.app.fragments.library

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.Dorderio
import com.dorderio.app.model.BrandKitContent
import com.dorderio.app.model.BrandKitField
import com.dorderio.app.network.Repository
import com.dorderio.app.model.Cache
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.PlaceholderAsset
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.util.loadPath
import com.dorderio.core.util.showEditTextDialog
import com.dorderio.wattpadcovers.R
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import com.dorderio.app.activity.main.ColorPickerActivity
import com.dorderio.app.model.Asset
import com.dorderio.app.model.BrandKitPalette
import com.dorderio.app.utilities.colorCode
import com.dorderio.app.widget.EditTextWithOnBack
import com.dorderio.core.util.intentFor
import kotlin.jvm.internal.Ref
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.setInteractive
import okhttp3.FormBody

/**
 * A brand-kit library screen whose list starts with header rows: the brand kit's placeholders that designs fill in
 * with these elements (such as its logo and its icon), each showing the element it holds, and a row that adds an
 * element. Header positions: the placeholder rows ([getViewTypeForPosition]), then the add row ([emptyViewType]),
 * then [itemsOffset] rows before the elements.
 */
abstract class BrandKitElementsWithPlaceholders<T : LibraryItem> : BrandKitElements<T>() {

    companion object {
        /** Keeps [key] as the placeholder that the next element picked on [placeholders] is for. */
        const val PALETTES_VIEW_TYPE = 30
        private const val PICK_COLOR = 9104

        /** Shows the palette's name field [etName] ([editing]) or its name [tvName] and menu [bMore]; [editMode] keeps which. */
        fun setEditMode(editMode: Ref.BooleanRef, etName: EditTextWithOnBack, tvName: TextView, bMore: ImageView, row: ViewGroup, placeholders: BrandKitElementsWithPlaceholders<*>, editing: Boolean) {
            editMode.element = editing
            etName.isVisible = editing
            tvName.isVisible = !editing
            bMore.isVisible = !editing && placeholders.isEditable
            row.isActivated = editing
        }

        /** Ends the name edit of a palette row, as [setEditMode] off; [keep] leaves the typed name in the field. */
        fun finishEdit(finish: Ref.BooleanRef, etName: EditTextWithOnBack, tvName: TextView, bMore: ImageView, row: ViewGroup, placeholders: BrandKitElementsWithPlaceholders<*>, keep: Boolean) {
            if (!keep)
                etName.setText(tvName.text)
            setEditMode(finish, etName, tvName, bMore, row, placeholders, false)
        }

        fun trackKey(placeholders: BrandKitElementsWithPlaceholders<*>, key: String) {
            placeholders.placeholderKey = key
        }
    }

    /** The key of the placeholder last tapped, that a picked element is for. */
    var placeholderKey: String? = null

    /** True when this screen adds plain texts, so a detail is added as its text. */
    fun isTextOnly(): Boolean = type == BrandKitAssetType.TEXT

    fun matchesSearch(value: String): Boolean = value.contains(searchQuery, true)

    fun refreshElements() = refreshFromNetwork()

    /** The kinds of pictures that the placeholders of this screen hold, one placeholder each. */
    open val placeholderMediaPickingFlows: List<MediaPickingFlow> get() = emptyList()

    /** The flow the photo picker is opened with from this screen; from the arguments, else the subclass's. */
    var pickingFlow: MediaPickingFlow? = null

    /** The key of each placeholder of this screen: its kind of picture ("logo", "icon") as the brand kit content is keyed. */
    val placeholderKinds: List<String>
        get() = placeholderMediaPickingFlows.map { it.name.removePrefix("LIBRARY_").lowercase() }

    /** True when this screen has the element (the placeholder's add slot) of [key], such as "logo_add". */
    fun hasElement(key: String): Boolean = placeholderKinds.any { "${it}_add" == key }

    /** True when logos are kept here as well as this screen's own elements. */
    val logoSupported: Boolean get() = MediaPickingFlow.LIBRARY_LOGO in placeholderMediaPickingFlows

    /** The placeholders show at the top level of the brand kit, and not while searching. */
    open val hasPlaceholders: Boolean get() = placeholderKinds.isNotEmpty() && !hasFolder() && !isSearchActive()

    val placeholdersVisible: Boolean get() = hasPlaceholders

    /** True when the elements themselves aren't listed, only the placeholders. */
    open val disableList: Boolean get() = false

    /** The number of placeholder rows at the top. */
    open val placeholderRowCount: Int get() = if (hasPlaceholders) 1 else 0

    override val headerViewCount: Int get() = placeholderRowCount + palettesRowCount + if (disableList) 0 else 1

    override val headerCount: Int get() = headerViewCount + itemsOffset

    /** The view type of the add row; it tells the add layouts of a subclass apart. */
    open fun extraViewOffset(): Int = -4

    open val emptyViewType: Int get() = extraViewOffset()

    /** The view type of the header row at [position]: a placeholder row (20 and up), else -2. */
    open fun getViewTypeForPosition(position: Int): Int = if (position < placeholderRowCount) 20 + (if (placeholderRowCount == 1) placeholderKinds.size else position)
        else if (position < placeholderRowCount + palettesRowCount) PALETTES_VIEW_TYPE else -2

    /** The row of the brand kit's colours and palettes ([PalettesViewHolder]) follows the placeholders of the texts. */
    val palettesRowCount: Int get() = if (hasPlaceholders && isTextOnly()) 1 else 0

    /** Empty palettes show, as places to add colours to, where the brand kit may be edited. */
    val isShowingPlaceholders: Boolean get() = isEditable

    fun refreshContent() = refreshFromNetwork()

    fun setEmpty() = onRequestFailed(true)

    override fun headerViewType(position: Int): Int = when {
        position >= headerViewCount -> 2
        else -> getViewTypeForPosition(position).takeIf { it != -2 } ?: emptyViewType
    }

    /** The height of the header row at [position], in dp, or WRAP_CONTENT. */
    open fun getItemHeight(position: Int): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    val allowEdit: Boolean get() = isEditable
    val isPicking: Boolean get() = brandKitContext.isPicker()
    val isLoading: Boolean get() = isRefreshing

    /** True while the elements are being fetched anew. */
    fun shouldRefresh(): Boolean = isRefreshing

    fun stopRefreshing() = setRefreshing(false)

    fun loadItems(refresh: Boolean) = fetchItems(refresh)

    /** The folder open now, null at the top level. */
    val folder: PlaceholderAsset? get() = openedFolders.lastOrNull()

    fun hasFolder(): Boolean = !isRootLevel()

    val screenSize: Point get() = com.dorderio.core.base.screenSize

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pickingFlow = arguments?.getString("argMediaPickingFlow")?.let { name -> MediaPickingFlow.values().firstOrNull { it.name == name } }
        afterArgumentsHandled(savedInstanceState)
    }

    /** Called once the arguments are read, to act on an action that they ask for. */
    open fun afterArgumentsHandled(savedInstanceState: Bundle?) { }

    // region adding

    /** False, with a message, when the user may not add to this brand kit; [name] says what is asked for. */
    fun canAddElement(name: String? = null): Boolean = checkAccess(true, name)

    override fun openPhotoPicker(type: String, elementType: BrandKitAssetType) = startPhotoPicker(type, elementType)

    open fun startPhotoPicker(type: String, elementType: BrandKitAssetType) = super.openPhotoPicker(type, elementType)

    override fun addElement(type: String, elementType: BrandKitAssetType) = onAddClick(type, elementType)

    open fun onAddClick(type: String, elementType: BrandKitAssetType) = super.addElement(type, elementType)

    fun onAddClick() = onAddClick(type.toString(), type)

    fun addNew() = onAddClick()

    // endregion

    // region elements

    override fun onItemClick(v: View, position: Int) {
        list.getOrNull(position)?.let { onItemClick(it) }
    }

    override fun onItemLongClick(v: View, position: Int) {
        if (isEditable && position in list.indices)
            showItemMenu(v, position)
    }

    open fun onItemClick(item: T) = onItemSelected(item)

    /** The actions on the element at [position]; by default, removing it. */
    open fun showItemMenu(v: View, position: Int) = removeItem(list[position])

    /** Asks for a new name of [item] and renames it. */
    fun editItemName(item: T, position: Int) {
        showEditTextDialog(item.name.orEmpty(), getString(R.string.name), currentValue = item.name, inputTypeFlags = 8192,
            onSubmit = EditNameAction(item, null, this))
    }

    /** Removes [item] from the brand kit once the user confirms. */
    fun removeItem(item: T) = confirmDelete(item)

    // endregion

    // region rows

    override fun getItemLayoutId(viewType: Int): Int = getItemLayout(viewType)

    open fun getItemLayout(viewType: Int): Int = getLayoutIdForViewType(viewType)

    open fun getLayoutIdForViewType(viewType: Int): Int = when {
        viewType == PALETTES_VIEW_TYPE -> R.layout.item_brand_kit_palettes
        viewType >= 20 && isTextOnly() -> R.layout.item_brand_kit_fields
        viewType >= 20 -> R.layout.item_brand_kit_placeholders
        viewType < 0 -> emptyItemLayoutId
        else -> R.layout.item_brand_kit_element
    }

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<T> = when {
        viewType == PALETTES_VIEW_TYPE -> PalettesViewHolder(v)
        viewType >= 20 && isTextOnly() -> FieldsViewHolder(v)
        viewType >= 20 -> PlaceholdersViewHolder(v, viewType)
        viewType < 0 -> createEmptyViewHolder(v, viewType)
        else -> createItemViewHolder(v, viewType)
    }

    open fun createItemViewHolder(v: View, viewType: Int): RecyclerViewHolder<T> = NamedElementViewHolder(v)

    override fun createEmptyViewHolder(v: View, viewType: Int): EmptyViewHolder = AddViewHolder(v)

    /** The row that adds an element when tapped. */
    inner class AddViewHolder(v: View) : EmptyViewHolder(v) {
        init {
            v.setOnClickListener { if (isEditable) addNew() }
        }
    }

    /** The row of placeholders shown now, that a picture picked for one of them is shown in. */
    private var placeholdersHolder: PlaceholdersViewHolder? = null

    /** Forgets the placeholder that an element was picked for. */
    fun onElementPicked(key: String) {
        if (placeholderKey == key)
            placeholderKey = null
    }

    /** The flow that a picked element is handed on with, null where it is published instead. */
    fun selectionTarget(): MediaPickingFlow? = pickingFlow?.takeIf { brandKitContext.isEditor() }

    @Suppress("UNCHECKED_CAST")
    fun selectElement(element: LibraryItem, target: MediaPickingFlow?) =
        if (target != null) selectItem(element as T, target) else selectElement(element as T)

    /** Puts [element] into the design being edited. */
    @Suppress("UNCHECKED_CAST")
    fun applyElement(element: LibraryItem) = selectElement(element as T)

    /** An element added while a placeholder waited for one is shown in it. */
    override fun add(item: T) {
        super.add(item)
        processItem(item, placeholderKey)
    }

    /** Shows [item], picked for the placeholder of [key], in it. */
    fun processItem(item: LibraryItem, key: String?) {
        val holder = placeholdersHolder ?: return
        key?.let { holder.placeholderViews[it] }?.let { PlaceholderElementSelected(holder, this, key, it)(item) }
    }

    /**
     * The placeholders of the brand kit: for each kind, the element that the brand kit's content of that kind holds;
     * tapping one picks it, or, while it is empty, adds a picture for it. The row of view type 20 + i shows the
     * placeholder i alone; a higher one shows them all.
     */
    inner class PlaceholdersViewHolder(v: View, viewType: Int) : SimpleViewHolder(v) {
        private val flows = placeholderMediaPickingFlows.let { flows -> flows.getOrNull(viewType - 20)?.let { listOf(it) } ?: flows }
        private val llPlaceholders: LinearLayout = v.findViewById(R.id.llPlaceholders)
        val progressView: View = v.findViewById(R.id.pbLoading)

        /** The slot of each placeholder, by its key ("logo", "icon"). */
        val placeholderViews: Map<String, ViewGroup> = flows.associate { flow ->
            val slot = LayoutInflater.from(v.context).inflate(R.layout.item_brand_kit_placeholder, llPlaceholders, false) as ViewGroup
            llPlaceholders.addView(slot)
            slot.setOnClickListener { onPlaceholderClick(flow) }
            keyOf(flow) to slot
        }

        init {
            placeholdersHolder = this
            getItemHeight(0).takeIf { it > 0 }?.let { v.layoutParams?.height = dpToPx(it) }
            lifecycleScope.launch {
                setProgressShown(true)
                val assets = repository.fetchAssetsForKeys(placeholderViews.keys.toList(), brandKitContext)
                @Suppress("UNCHECKED_CAST")
                PlaceholdersViewHolderUpdateAssets(this@PlaceholdersViewHolder, this@BrandKitElementsWithPlaceholders)(
                    assets?.mapValues { it.value.element as T? })
                setProgressShown(false)
            }
        }

        private fun keyOf(flow: MediaPickingFlow) = flow.name.removePrefix("LIBRARY_").lowercase()

        private fun onPlaceholderClick(flow: MediaPickingFlow) {
            val key = keyOf(flow)
            val element = brandKitContext.getContent(key)?.element
            if (element != null) {
                placeholderViews[key]?.let { PlaceholderElementSelected(this, this@BrandKitElementsWithPlaceholders, key, it)(element) }
            } else if (canAddElement()) {
                placeholderKey = key
                pickingFlow = flow
                startPhotoPicker(flow.name.removePrefix("LIBRARY_"), type)
            }
        }

        fun setProgressShown(shown: Boolean) {
            progressView.visibility = if (shown) View.VISIBLE else View.GONE
        }

        fun showPlaceholders(shown: Boolean) {
            llPlaceholders.visibility = if (shown) View.VISIBLE else View.INVISIBLE
        }

        /** Shows [item] in the slot [v] of [key]; gives the element shown, null for none. */
        fun bindElement(v: ViewGroup, key: String, item: LibraryItem?): LibraryItem? {
            if (item != null && item.thumb.isNotEmpty()) showElement(v, key, item) else showPlaceholder(v, key, item)
            return item
        }

        fun bindPlaceholder(element: ViewGroup, key: String, libraryItem: LibraryItem?) = bindElement(element, key, libraryItem)

        /** Shows the picture of [element] in the slot [v]. */
        fun showElement(v: ViewGroup, key: String, element: LibraryItem) {
            (v.getChildAt(0) as? ImageView)?.let { loadPath(element.thumb).into(it) }
        }

        /** Shows the slot [v] empty, as a button that adds an element for it. */
        fun showPlaceholder(v: ViewGroup, key: String, element: LibraryItem?) {
            (v.getChildAt(0) as? ImageView)?.setImageResource(R.drawable.ic_add_24dp)
        }

        /** Shows the elements of [assets] in their slots, and the placeholders. */
        fun updateAssets(assets: Map<String, T?>) {
            assets.forEach { (key, element) -> placeholderViews[key]?.let { bindElement(it, key, element) } }
            showPlaceholders(true)
        }
    }

    /** The colour picked next is added to this palette (null: to the colours outside palettes) of [palettesHolder]. */
    private var pickingColorFor: BrandKitPalette? = null
    private var palettesHolder: PalettesViewHolder? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val holder = palettesHolder
        if (requestCode == PICK_COLOR && resultCode == Activity.RESULT_OK && holder != null) {
            val palette = pickingColorFor
            val code = colorCode(data?.getIntExtra("item", 0) ?: 0)
            val color = Asset().apply {
                paletteId = palette?.paletteId ?: 0L
                updateColor(code)
            }
            holder.setLoading(true)
            lifecycleScope.launch { addColor(holder, color, palette) }
        }
    }

    /**
     * The brand kit's colours (the first line) and its palettes, each a line of up to six colours; an empty place
     * adds a colour, a long tap on a colour removes it. Both are fetched together ([loadColors], [loadPalettes]) and
     * shown once both are in ([checkCompletion]).
     */
    inner class PalettesViewHolder(v: View) : SimpleViewHolder(v) {
        val containerView: ViewGroup = v.findViewById(R.id.llPalettes)
        val palettesGroup: ViewGroup get() = containerView
        private val progressView: View = v.findViewById(R.id.pbLoading)

        init {
            palettesHolder = this
            containerView.getChildAt(0).findViewById<TextView>(R.id.tvName).setText(R.string.colors)
            v.findViewById<View>(R.id.bAddPalette).let { b ->
                b.isVisible = isEditable
                b.setOnClickListener {
                    if (canAddElement()) showEditTextDialog(R.string.add_new_palette, R.string.name, onSubmit = PaletteNameValidator(this@BrandKitElementsWithPlaceholders, this))
                }
            }
            reload(true)
        }

        /** Fetches the colours and the palettes, and shows them; [showPlaceholders] shows the row empty meanwhile. */
        fun reload(showPlaceholders: Boolean) {
            if (showPlaceholders)
                showPlaceholders(true)
            val colorsLoaded = Ref.BooleanRef()
            val palettesLoaded = Ref.BooleanRef()
            val error = Ref.BooleanRef()
            lifecycleScope.launch { loadColors(colorsLoaded, palettesLoaded, error, this@PalettesViewHolder) }
            lifecycleScope.launch { loadPalettes(colorsLoaded, palettesLoaded, error, this@PalettesViewHolder) }
        }

        /** Shows the cached colours and palettes again, after one was changed. */
        fun refresh() {
            setLoading(false)
            reload(false)
        }

        fun updateList() = refresh()

        /** Where colours are added, and removed under their id. */
        fun paletteUrl(): String = BrandKitAssetType.COLOR.endpoint(brandKitContext.isCompany())

        fun setLoading(loading: Boolean) {
            progressView.isVisible = loading
        }

        fun showProgress(shown: Boolean) = setLoading(shown)

        fun showPlaceholders(shown: Boolean) {
            containerView.visibility = if (shown) View.INVISIBLE else View.VISIBLE
        }

        /** The id of the view [name] (such as the colour places "b1" to "b6"). */
        fun resourceId(name: String, defType: String): Int = itemView.resources.getIdentifier(name, defType, itemView.context.packageName)

        /** Shows [palette]'s name and its colours in the line [v]. */
        fun bindPalette(v: ViewGroup, palette: BrandKitPalette) {
            val tvName = v.findViewById<TextView>(R.id.tvName)
            val etName = v.findViewById<EditTextWithOnBack>(R.id.etName)
            val bMore = v.findViewById<ImageView>(R.id.bMore)
            val editMode = Ref.BooleanRef()
            tvName.text = palette.name
            setEditMode(editMode, etName, tvName, bMore, v, this@BrandKitElementsWithPlaceholders, false)
            val endpoint = BrandKitAssetType.PALETTE.endpoint(brandKitContext.isCompany())
            if (isEditable) {
                // A tap on the name edits it; the keyboard's action key saves it, back leaves it.
                tvName.setOnClickListener {
                    etName.setText(palette.name)
                    setEditMode(editMode, etName, tvName, bMore, v, this@BrandKitElementsWithPlaceholders, true)
                    etName.requestFocus()
                    SetEditModeAction(this@BrandKitElementsWithPlaceholders, etName)()
                }
                etName.onBackListener = object : EditTextWithOnBack.OnBackListener by EditTextBackListener(editMode, etName, tvName, bMore, v, this@BrandKitElementsWithPlaceholders) {
                    override fun onSubmit(ctrl: EditTextWithOnBack, text: String) {
                        PaletteEditDismiss(this@BrandKitElementsWithPlaceholders, etName, editMode, tvName, bMore, v)()
                        if (text.isBlank() || text == palette.name) return
                        etName.setInteractive(false)
                        setLoading(true)
                        lifecycleScope.launch {
                            patchPalette(endpoint, palette, FormBody.Builder().add("data[name]", text).build(), brandKitContext, text, this@PalettesViewHolder, etName)
                        }
                    }
                }
                bMore.setOnClickListener {
                    activity?.alertCompat(R.string.remove_palette) { RemovePaletteAlert(this@PalettesViewHolder, this@BrandKitElementsWithPlaceholders, endpoint, palette, brandKitContext).setupAlert(this) }?.show()
                }
            }
            (1..6).forEach { i ->
                (v.findViewById<View>(resourceId("b$i", "id")) as? ViewGroup)?.let { bindColor(it, palette.colors.getOrNull(i - 1), palette, false) }
            }
        }

        /** Shows [color] of [palette] in the place [v]; without one the place adds a colour, [failed] shows it greyed. */
        fun bindColor(v: ViewGroup, color: Asset?, palette: BrandKitPalette? = null, failed: Boolean) {
            val image = v.getChildAt(0) as ImageView
            image.setImageDrawable(null)
            image.setBackgroundColor(if (failed) Color.LTGRAY else color?.color ?: Color.TRANSPARENT)
            v.contentDescription = color?.hex
            v.setOnClickListener(null)
            v.setOnLongClickListener(null)
            if (failed || !isEditable)
                return
            if (color == null) {
                image.setImageResource(R.drawable.ic_add_24dp)
                v.setOnClickListener { if (canAddElement()) pickColor(palette) }
            } else
                v.setOnLongClickListener { lifecycleScope.launch { removeColor(this@PalettesViewHolder, color, palette) }; true }
        }

        private fun pickColor(palette: BrandKitPalette?) {
            pickingColorFor = palette
            activity?.intentFor<ColorPickerActivity>("item" to Color.WHITE, "argDisableNoColorOption" to true,
                "argBrandKitContext" to brandKitContext.ordinal)?.let { startActivityForResult(it, PICK_COLOR) }
        }
    }

    /**
     * The user's details (name, email ...) that texts are filled with: one slot for each detail with a value that
     * the brand kit's content doesn't take already; tapping one adds it ([FieldTapCoroutine]), a long tap edits it.
     */
    inner class FieldsViewHolder(v: View) : SimpleViewHolder(v) {
        val progressBar: View = v.findViewById(R.id.pbLoading)
        private val llFields: LinearLayout = v.findViewById(R.id.llFields)
        private var updating = false
        private var loading = true

        /** A slot of the row, under the key it is bound by, and the detail it shows now. */
        inner class FieldView(val key: String, val group: ViewGroup) {
            var field: BrandKitField? = null
                private set

            fun setValue(field: BrandKitField?) {
                this.field = field
            }
        }

        private val slots = BrandKitField.values().map { field ->
            val group = LayoutInflater.from(v.context).inflate(R.layout.item_brand_kit_field, llFields, false) as ViewGroup
            llFields.addView(group)
            FieldView(field.key, group)
        }

        init {
            lifecycleScope.launch { update(this@BrandKitElementsWithPlaceholders, BrandKitField.values().map { it.key }) }
        }

        fun fieldViews(): List<FieldView> = slots

        fun wantsProgress(): Boolean = updating || loading

        fun setUpdating(updating: Boolean) {
            this.updating = updating
            progressBar.visibility = if (wantsProgress()) View.VISIBLE else View.GONE
        }

        fun setLoading(loading: Boolean) {
            this.loading = loading
            progressBar.visibility = if (wantsProgress()) View.VISIBLE else View.GONE
        }

        /** The user's details, by key, fetched first when they aren't known yet. */
        suspend fun loadValues(): Map<String, List<String>>? {
            if (Cache.userInfo == null)
                Dorderio.userRepository.fetchUserDetails()
            return Cache.userInfo
        }

        /** The user's details by key; [withValuesOnly] leaves out those without a value. */
        suspend fun withUserDetails(withValuesOnly: Boolean): Map<String, List<String>> =
            loadValues().orEmpty().filterValues { !withValuesOnly || it.any { value -> value.isNotEmpty() } }

        /** Shows [field] in the slot of [key], or hides the slot without one. */
        fun bindField(key: String, field: BrandKitField?) {
            val group = slots.firstOrNull { it.key == key }?.group ?: return
            group.isVisible = field != null
            if (field == null) return
            showField(group, field, field.resolve(Cache.userInfo))
            group.setOnClickListener { lifecycleScope.launch { FieldTapCoroutine(this@FieldsViewHolder, this@BrandKitElementsWithPlaceholders, field, group)(this) } }
            group.setOnLongClickListener {
                if (isEditable) EditFieldAction(this, group, field)()
                isEditable
            }
        }

        /** Shows the title of [field] and its [value] in [group]. */
        fun showField(group: ViewGroup, field: BrandKitField, value: String?) {
            group.findViewById<TextView>(R.id.tvTitle)?.text = field.title
            group.findViewById<TextView>(R.id.tvValue)?.text = value.orEmpty()
        }

        /** Edits the user's [field], then shows its new value in [group]. */
        fun openEditor(group: ViewGroup, field: BrandKitField) {
            activity?.let { a ->
                field.edit(a) { lifecycleScope.launch { FieldRefreshCoroutine(this@FieldsViewHolder, this@BrandKitElementsWithPlaceholders, field.key, group, field)(this) } }
            }
        }
    }

    // endregion
}

/** The brand kit's content under each of [keys] that it has one for, by key; null when it can't be fetched. */
suspend fun Repository.fetchAssetsForKeys(keys: List<String>, brandKitContext: BrandKitContext): Map<String, BrandKitContent>? =
    if (!fetchAssets(brandKitContext, BrandKitAssetType.CONTENT, null).isSuccess()) null
    else keys.mapNotNull { key -> brandKitContext.getContent(key)?.let { key to it } }.toMap()
