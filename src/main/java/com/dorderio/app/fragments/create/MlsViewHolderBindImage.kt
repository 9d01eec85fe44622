/*
 * Sets up the Picasso request for one Mls row image: the image is scaled to the target view and
 * center-cropped. A dark background color shows while it loads, and a placeholder drawable shows
 * if loading fails.
 */
package com.dorderio.app.fragments.create

import android.graphics.drawable.ColorDrawable
import com.dorderio.app.model.MlsResult
import com.dorderio.core.base.darkBackgroundColor
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.RequestCreator

internal class MlsViewHolderBindImage(private val holder: Mls.ViewHolder) : (Recycler<MlsResult>, RequestCreator) -> Unit {
    override fun invoke(ignore: Recycler<MlsResult>, request: RequestCreator) =
        configureImage(ignore, request)

    /**
     * The Recycler argument is ignored; each builder call below changes this request.
     */
    fun configureImage(ignore: Recycler<MlsResult>, request: RequestCreator) {
        with(request) {
            // fit() waits until the target view has been measured, so centerCrop has a size to
            // crop to.
            fit().centerCrop()
            placeholder(ColorDrawable(holder.itemView.context.darkBackgroundColor))
                .error(R.drawable.image_placeholder)
        }
    }
}
