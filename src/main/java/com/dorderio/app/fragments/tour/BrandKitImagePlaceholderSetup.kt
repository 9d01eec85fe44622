/*
 * Sets up the brand kit's six general image placeholders, each key tied to a view id. Uploaded
 * photos become image assets stored under the current key. Each placeholder view shows either its
 * hint or the asset's thumbnail.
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
import com.dorderio.core.util.toKey
import com.dorderio.wattpadcovers.R

class BrandKitImagePlaceholderSetup : PlaceholderImageAssetSetup<BrandKitImage>(
    null,
    keys = arrayOf(
        "image_general_1" to R.id.b1,
        "image_general_2" to R.id.b2,
        "image_general_3" to R.id.b3,
        "image_general_4" to R.id.b4,
        "image_general_5" to R.id.b5,
        "image_general_6" to R.id.b6
    )
) {
    override val screen = DialogScreen.SETUP_PLACEHOLDERS_IMAGES
    override val mediaPickingFlow = MediaPickingFlow.LIBRARY_IMAGE

    /**
     * Builds a new image-type asset from the uploaded photo's URL and stores it under the
     * inherited key.
     */
    override fun onPhotoUploaded(photo: Media) {
        val image = BrandKitImage()
        image.imageType = BrandKitImage.Type.IMAGE
        image.url = photo.url
        setAsset(image, key)
    }

    override fun BrandKitImage.itemToKey() = imageType.toKey()

    override fun ViewGroup.bindPlaceholder(key: String, image: BrandKitImage?) {
        // Child 0 is hidden once an image exists, and INVISIBLE keeps its layout space. Child 1
        // gets the thumbnail, cropped to fill the view.
        getChildAt(0).visibility = if (image != null) View.INVISIBLE else View.VISIBLE

        loadImage(image?.thumb).fit()
            .centerCrop()
            .into(getChildAt(1) as ImageView)
    }
}
