/*
 * Image-load callback for a recycler row. On success it stores the loaded drawable's intrinsic
 * width and height on the asset and clears justCreated. A failed load leaves the asset unchanged.
 */
package com.dorderio.app.fragments.library

import android.widget.ImageView
import com.dorderio.app.model.AssetBase
import com.dorderio.app.model.Size
import com.dorderio.core.base.recycler.RecyclerViewHolder

class SetValueOnImageLoaded(private val value: AssetBase?, private val ivImage: ImageView) :
    (RecyclerViewHolder<*>, Boolean) -> Unit {

    fun onImageLoaded(recyclerViewHolder: RecyclerViewHolder<*>, success: Boolean) {
        if (success) {
            value?.size = Size(ivImage.drawable.intrinsicWidth, ivImage.drawable.intrinsicHeight)
            value?.justCreated = false
        }
    }

    /**
     * Lets the object serve as a (RecyclerViewHolder, Boolean) lambda.
     */
    override fun invoke(recyclerViewHolder: RecyclerViewHolder<*>, success: Boolean) {
        onImageLoaded(recyclerViewHolder, success)
    }
}
