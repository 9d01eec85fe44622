/*
 * Lists the brand kit's logos through BrandKitElements, supplying the LOGO type, the LIBRARY_LOGO
 * picking flow, and ways to build a logo from JSON, from a type, or as a copy. An uploaded photo
 * becomes a new BrandKitLogo, added with options that BrandKitLogosPhotoFields builds from it.
 * Non-negative view types get the logo layout and holder, and negative ones are left to the base
 * class.
 */
package com.dorderio.app.fragments.library

import android.view.View
import android.widget.ImageView
import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.model.BrandKitLogo
import com.dorderio.app.model.Media
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

/**
 * The logos of the brand kit, each shown at its own proportions; a picked picture (SVG or bitmap) is added as a
 * logo.
 */
class BrandKitLogos : BrandKitElements<BrandKitLogo>() {

    override val screen = Screen.BRAND_KIT_LOGOS

    override val type: BrandKitAssetType get() = BrandKitAssetType.LOGO

    override val mediaPickingFlows: List<MediaPickingFlow> get() = listOf(MediaPickingFlow.LIBRARY_LOGO)

    override fun itemFromJson(joItem: JSONObject) = BrandKitLogo(joItem)

    override fun newItem(type: String) = BrandKitLogo(type)

    override fun copyItem(item: BrandKitLogo) = item.copy()

    override fun onPhotoUploaded(photo: Media, mediaPickingFlow: MediaPickingFlow) {
        add(BrandKitLogo(), options = BrandKitLogosPhotoFields(photo))
    }

    override fun getItemLayoutId(viewType: Int): Int =
        if (viewType >= 0) R.layout.item_brand_kit_logo else super.getItemLayoutId(viewType)

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<BrandKitLogo> =
        if (viewType >= 0) ViewHolder(v) else super.createViewHolder(v, viewType)

    /** A logo, loaded at its size once known. */
    inner class ViewHolder(v: View) : NamedElementViewHolder(v) {
        val image: ImageView by lazy(LazyThreadSafetyMode.NONE) { BrandKitLogosSpecialBind(this, R.id.ivImage)() as ImageView }

        // Computed once per holder: 8 dp in an editor context, otherwise 4 dp.
        private val horizontalPadding = dpToPx(if (brandKitContext.isEditor()) 8 else 4)

        override fun bind(position: Int, item: BrandKitLogo) {
            // super.bind runs first, then the bind action receives a callback that applies this
            // item's modification to this holder.
            super.bind(position, item)
            val modification = BrandKitLogosModification(item, horizontalPadding)
            BrandKitLogosBindAction(this, item, { modification(this, it) }, position)()
        }
    }
}
