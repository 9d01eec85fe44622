/*
 * Sets up four background image placeholder slots, each pairing an asset key with a view id in the
 * layout. An uploaded photo is wrapped as a background BrandKitImage and stored under the current
 * key through setAsset. Each slot view shows the image preview and hides its empty-state child
 * once a value is set.
 */
package com.dorderio.app.fragments.tour

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorderio.app.DialogScreen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.model.BrandKitImage
import com.dorderio.app.model.Media
import com.dorderio.core.util.loadImage
import com.dorderio.core.util.toItemKey
import com.dorderio.wattpadcovers.R

/**
 * Each pair maps an asset key string to the placeholder view that displays it.
 */
class BackgroundImageSetup : PlaceholderImageAssetSetup<BrandKitImage>(
    null,
    "image_background_1" to R.id.b1,
    "image_background_2" to R.id.b2,
    "image_background_3" to R.id.b3,
    "image_background_4" to R.id.b4
) {

    override val mediaPickingFlow = MediaPickingFlow.LIBRARY_BACKGROUND

    override val screen = DialogScreen.SETUP_PLACEHOLDERS_BACKGROUNDS

    override fun onPhotoUploaded(photo: Media) {
        // The image is built from the uploaded photo's url and stored under the inherited key, the
        // slot being filled.
        setAsset(
            BrandKitImage().apply {
                imageType = BrandKitImage.Type.BACKGROUND
                url = photo.url
            },
            key
        )
    }

    /**
     * Items are keyed by fileUrl run through toItemKey.
     */
    override fun BrandKitImage.itemToKey(): String = fileUrl.toItemKey()

    override fun ViewGroup.bindPlaceholder(key: String, value: BrandKitImage?) {
        // Child 0 shows only while the slot is empty; INVISIBLE keeps its layout space. Child 1
        // must be an ImageView or the cast below fails.
        getChildAt(0).visibility = if (value != null) View.INVISIBLE else View.VISIBLE

        // fit and centerCrop scale the preview to fill the ImageView bounds, cropping any
        // overflow.
        loadImage(value?.previewUrl)
            .fit()
            .centerCrop()
            .into(getChildAt(1) as ImageView)
    }
}
