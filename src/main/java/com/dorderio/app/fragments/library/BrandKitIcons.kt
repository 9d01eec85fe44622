/*
 * Shows brand-kit icons in a recycler list, with optional header placeholders for adding a logo or
 * an icon, and opens the photo picker to add new ones. The header count, view types and layouts
 * all rest on the same checks: placeholdersVisible, brandKitContext.isMain and isEditing,
 * logoSupported, and whether the "logo_add" and "icon_add" elements exist. Uploaded photos become
 * new BrandKitIcon items, and folder contents are read and written through cachedIcons for the
 * current brand kit context. Each icon row loads its image after layout and records the drawable's
 * size on success. When a still-loading item fails, the row pings the URL and retries once.
 */
package com.dorderio.app.fragments.library

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.model.BrandKitIcon
import com.dorderio.app.model.Media
import com.dorderio.app.model.Size
import com.dorderio.app.model.cachedIcons
import com.dorderio.app.utilities.fitToSize
import com.dorderio.app.utilities.pingForLinkWithResult
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.bind
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.loadPlaceholder
import com.dorderio.core.util.newIntent
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.RequestCreator
import com.dorderio.wattpadcovers.R as CoreR
import org.json.JSONObject

class BrandKitIcons : BrandKitElementsWithPlaceholders<BrandKitIcon>() {
    override val screen = Screen.BRAND_KIT_ICONS

    override val mediaPickingFlows: List<MediaPickingFlow> = listOf(MediaPickingFlow.LIBRARY_ICON)

    override val placeholderMediaPickingFlows: List<MediaPickingFlow> =
        listOf(MediaPickingFlow.LIBRARY_LOGO, MediaPickingFlow.LIBRARY_ICON)

    /**
     * Returns -4, or -5 when the empty-state layout is the icon-specific one chosen by
     * emptyItemLayoutId.
     */
    override fun extraViewOffset(): Int = -4 - if (emptyItemLayoutId == R.layout.item_brand_kit_icon_empty) 1 else 0

    /**
     * Placeholder headers plus one for the list when it is enabled. For example, in the main
     * context with both elements present, visible placeholders and an enabled list, the count is 2
     * + 1 = 3. Without "icon_add" the list is disabled, so only the logo placeholder, if any,
     * counts.
     */
    override val headerViewCount: Int get() =
        (if (!placeholdersVisible) 0 else
            if (brandKitContext.isMain && hasElement("logo_add") && hasElement("icon_add")) 2 else
                if (hasElement("logo_add") || hasElement("icon_add")) 1 else
                    0) + if (!disableList) 1 else 0

    /**
     * Uses the generic empty layout when logos are unsupported or a search with a non-empty query
     * is active. Otherwise it uses the icon-specific one.
     */
    override val emptyItemLayoutId: Int get() =
        if (!logoSupported || (isSearchActive() && searchQuery.isNotEmpty())) CoreR.layout.item_empty
        else R.layout.item_brand_kit_icon_empty

    /**
     * Types 0, 1 and 2 map to the logo, image-add and SVG-add layouts, each with an editing
     * variant. The logo's editing variant also needs logoSupported.
     */
    override fun getLayoutIdForViewType(viewType: Int) = when (viewType) {
        0 -> if (logoSupported && brandKitContext.isEditing) R.layout.item_brand_kit_logo_edit else R.layout.item_brand_kit_logo
        1 -> if (brandKitContext.isEditing) R.layout.item_brand_kit_image_add_edit else R.layout.item_brand_kit_image_add
        2 -> if (brandKitContext.isEditing) R.layout.item_brand_kit_svg_add_edit else R.layout.item_brand_kit_svg_add
        else -> super.getLayoutIdForViewType(viewType)
    }

    override fun getViewTypeForPosition(position: Int) = when {
        // The icon placeholder sits at position 1 when the logo placeholder also exists, otherwise
        // at 0. So in the main context with both present, position 0 is 20 and position 1 is 21.
        // Outside the main context, position 0 is 22 if either element exists. Every other
        // position gets -2.
        brandKitContext.isMain && placeholdersVisible && hasElement("icon_add") && position == if (hasElement("logo_add")) 1 else 0 -> 21
        brandKitContext.isMain && placeholdersVisible && hasElement("logo_add") && position == 0 -> 20
        placeholdersVisible && (hasElement("logo_add") || hasElement("icon_add")) && position == 0 -> 22
        else -> -2
    }

    /**
     * Without an "icon_add" element the list is disabled, whatever the parent decides.
     */
    override val disableList: Boolean get() = !hasElement("icon_add") || super.disableList

    /**
     * A positive offset grows by one, so 2 becomes 3; zero or negative offsets are left unchanged.
     */
    override val itemsOffset: Int get() = super.itemsOffset.let { if (it > 0) it + 1 else it }

    override fun createItemViewHolder(v: View, viewType: Int): RecyclerViewHolder<BrandKitIcon> {
        return if (viewType == 0) ViewHolder(v) else super.createItemViewHolder(v, viewType)
    }

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<BrandKitIcon> {
        // Types below -4 get a holder whose whole view calls addNew.
        return if (viewType < -4) AddClickViewHolder(v) else super.createViewHolder(v, viewType)
    }

    override fun startPhotoPicker(type: String, elementType: BrandKitAssetType) {
        // "ADD_EXTRA" is checked against the limit as "SVG Icon", and any other type under name,
        // which must then be non-null. The flow is LIBRARY_ICON whatever the type.
        if (canAddElement(name = if (type == "ADD_EXTRA") "SVG Icon" else name!!)) {
            newIntent<PhotoPickerActivity>(
                "argMediaPickingFlow" to MediaPickingFlow.LIBRARY_ICON.name,
                "argBrandKitContext" to brandKitContext.ordinal,
                "item" to type
            )?.let { startActivity(it) }
        }
    }

    override fun copyItem(item: BrandKitIcon) = item.copy()

    override fun afterArgumentsHandled(savedInstanceState: Bundle?) {
        super.afterArgumentsHandled(savedInstanceState)

        if (arguments?.getString("argAction") == "cmdTryAiLogo") {
            if (canAddElement()) {
                newIntent<PhotoPickerActivity>(
                    // Called from super.onCreate, before onCreate below falls back to LIBRARY_ICON.
                    "argMediaPickingFlow" to (pickingFlow ?: MediaPickingFlow.LIBRARY_ICON).name,
                    "argBrandKitContext" to brandKitContext.ordinal,
                    "item" to "ADD_AI"
                )?.let { startActivity(it) }
            }

            // The action is removed so that a later pass over the same arguments does not open the
            // picker a second time.
            arguments?.remove("argAction")
        }
    }

    override fun newItem(type: String) = BrandKitIcon(type)

    override fun onPhotoUploaded(photo: Media, mediaPickingFlow: MediaPickingFlow) {
        add(BrandKitIcon()) {
            // An "svg" extension gives type code 2; every other extension gives 1.
            typeCode = if (photo.confirmedExtension == "svg") 2 else 1
            url = photo.url
            // The picture's own size (an AI logo's is read from the picture), so the icon is kept with it.
            photo.size?.let { size = it }
        }
    }

    override fun itemFromJson(joItem: JSONObject) = BrandKitIcon(joItem)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (pickingFlow == null)
            pickingFlow = MediaPickingFlow.LIBRARY_ICON
    }

    override val type: BrandKitAssetType get() = BrandKitAssetType.ICON

    override fun getFolderItems(folderId: Long): MutableList<BrandKitIcon>? = cachedIcons(brandKitContext)[folderId]

    override fun setFolderItems(folderId: Long, value: List<BrandKitIcon>?) {
        if (value != null)
            // A null value leaves any cached entry untouched. Otherwise a mutable copy is stored
            // under the folder id.
            cachedIcons(brandKitContext)[folderId] = value.toMutableList()
    }

    private inner class ViewHolder(v: View) : NamedElementViewHolder(v) {
        private val ivImage: ImageView by bind(R.id.ivImage)

        /**
         * Passed as maxWidthPx to both image paths: 8dp while editing, 4dp otherwise.
         */
        private val horizontalPadding: Int = dpToPx(if (brandKitContext.isEditing) 8 else 4)

        override fun bind(position: Int, item: BrandKitIcon) {
            super.bind(position, item)

            onLaidOut(position) {
                // If either stored dimension is zero or negative, a placeholder is loaded.
                // Otherwise the image is fitted to the stored size and cropped only once the item
                // is no longer loading.
                val modification: Recycler<BrandKitIcon>.(RequestCreator) -> Unit = {
                    if (item.size.width <= 0 || item.size.height <= 0)
                        it.loadPlaceholder(this, maxWidthPx = horizontalPadding)
                    else
                        it.fitToSize(item.size, this, maxWidthPx = horizontalPadding, crop = !item.loading)
                }

                loadImage(
                    item.getImageUrl(),
                    ivImage,
                    caller = this,
                    modification = modification,
                    callback = { success ->
                        if (success) {
                            // The decoded drawable's intrinsic size is stored, so later binds fit
                            // to it instead of using the placeholder path.
                            item.size = Size(ivImage.drawable.intrinsicWidth, ivImage.drawable.intrinsicHeight)
                            item.loading = false
                        } else if (item.loading && position == itemPosition) {
                            // Retry once the image URL responds, as long as this holder still shows the same item
                            pingForLinkWithResult(
                                item.getImageUrl(),
                                this,
                                condition = {
                                    recycler?.fragment?.hasActiveView() == true && position == itemPosition
                                },
                                completion = { pingSuccess ->
                                    item.loading = false

                                    if (position == itemPosition && pingSuccess) {
                                        // This retry has no callback, so a second failure does not
                                        // start another ping.
                                        loadImage(
                                            item.getImageUrl(),
                                            ivImage,
                                            caller = this,
                                            modification = modification
                                        )
                                    }
                                }
                            )
                        }
                    }
                )
            }
        }
    }

    private inner class AddClickViewHolder(v: View) : SimpleViewHolder(v) {
        init {
            v.setOnClickListener { addNew() }
        }
    }
}
