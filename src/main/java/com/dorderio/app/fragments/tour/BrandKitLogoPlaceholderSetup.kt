/*
 * Sets up the four brand kit logo placeholders, one for each colour variant key. Uploaded files
 * become logos typed by their extension and stored under the current key. Each view shows either
 * its hint or the logo's thumbnail.
 */
package com.dorderio.app.fragments.tour

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorderio.app.DialogScreen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.model.BrandKitLogo
import com.dorderio.app.model.Media
import com.dorderio.core.util.loadImage
import com.dorderio.wattpadcovers.R

class BrandKitLogoPlaceholderSetup : PlaceholderImageAssetSetup<BrandKitLogo>(
    null,
    keys = arrayOf(
        "logo_primary_colour" to R.id.bPrimary,
        "logo_secondary_colour" to R.id.bSecondary,
        "logo_black_colour" to R.id.bBlack,
        "logo_white_colour" to R.id.bWhite
    )
) {
    override val screen = DialogScreen.SETUP_PLACEHOLDERS_LOGOS
    override val mediaPickingFlow = MediaPickingFlow.LIBRARY_LOGO

    override fun onPhotoUploaded(photo: Media) {
        BrandKitLogo().apply {
            // An "svg" extension gives type code 2 and anything else gives 1. itemToKey relies on
            // this same mapping.
            typeCode = if (photo.confirmedExtension == "svg") 2 else 1
            url = photo.url
        }.let { setAsset(it, key) }
    }

    /**
     * Type code 2 (an svg upload) maps to "vector", and any other code maps to "image".
     */
    override fun BrandKitLogo.itemToKey() = if (typeCode == 2) "vector" else "image"

    override fun ViewGroup.bindPlaceholder(key: String, logo: BrandKitLogo?) {
        // GONE drops child 1 from the layout once a logo exists. The thumbnail in child 2 is
        // scaled to fit inside the view without cropping.
        getChildAt(1).visibility = if (logo != null) View.GONE else View.VISIBLE

        loadImage(logo?.thumb).fit()
            .centerInside()
            .into(getChildAt(2) as ImageView)
    }
}
