/*
 * Sets up the logo icon step of placeholder setup by linking four colour keys to view ids, turning
 * an uploaded photo into a BrandKitIcon stored under the current key, and drawing each placeholder
 * from its stored icon. The type code set on upload is what itemToKey later reads back.
 */
package com.dorderio.app.fragments.tour

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorderio.app.DialogScreen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.model.BrandKitIcon
import com.dorderio.app.model.Media
import com.dorderio.core.util.picassoRequest
import com.dorderio.wattpadcovers.R

class PlaceholderLogoIconSetup : PlaceholderImageAssetSetup<BrandKitIcon>(null, keys = arrayOf(
    "logo_icon_primary_colour" to R.id.bPrimary,
    "logo_icon_secondary_colour" to R.id.bSecondary,
    "logo_icon_black_colour" to R.id.bBlack,
    "logo_icon_white_colour" to R.id.bWhite,
)) {

    override val screen = DialogScreen.SETUP_PLACEHOLDERS_ICONS
    override val mediaPickingFlow = MediaPickingFlow.LIBRARY_ICON

    override fun onPhotoUploaded(photo: Media) {
        setAsset(
            BrandKitIcon().apply {
                // The type is 2 for an SVG vector and 1 for any other image; itemToKey
                // reads the same codes.
                typeCode = if (photo.confirmedExtension == "svg") 2 else 1
                url = photo.url
            },
            key,
        )
    }

    override fun BrandKitIcon.itemToKey(): String =
        if (typeCode == 2) "vector" else "image"

    override fun ViewGroup.bindPlaceholder(key: String, value: BrandKitIcon?) {
        // Child 1 is visible only while no icon is set for this key.
        getChildAt(1).visibility = if (value == null) View.VISIBLE else View.GONE
        (getChildAt(2) as ImageView).let {
            // Child 2 is loaded with the icon's image URL, scaled to fit inside its bounds; when
            // no icon is set the URL passed is null.
            picassoRequest(value?.getImageUrl()).fit().centerInside().into(it)
        }
    }
}
