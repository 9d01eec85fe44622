/*
 * Shows one MlsResult, fixed when the holder is built, as a list row with its first image, title
 * and description. Whenever the recycler binds a position, the row redraws from that result. The
 * select button reports back to the recycler when it is an MlsTextPicker.
 */
package com.dorderio.app.fragments.editor

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorderio.app.model.MlsResult
import com.dorderio.core.base.darkBackgroundColor
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.wattpadcovers.R
import kotlin.LazyThreadSafetyMode

class MlsResultViewHolder<T>(recycler: Recycler<T>, v: View, val result: MlsResult) : RecyclerViewHolder<T>(recycler, v, false) {

    /**
     * The bound item is ignored, so the row always shows the result given to the constructor.
     */
    override fun bindItem(position: Int, item: T) = update(position)

    init {
        recycler.setupItemView(v, true)

        // The cast yields null for any other recycler type, so the tap then does nothing.
        v.findViewById<View>(R.id.bSelect).setOnClickListener {
            (this.recycler as? MlsTextPicker)?.onSelectionDone()
        }
    }

    /**
     * Each view is looked up once on first use, with no locking.
     */
    private val ivImage: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.ivImage) }
    private val tvTitle: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.tvTitle) }
    private val tvDescription: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.tvDescription) }

    fun update(position: Int) {
        // Only the first image is used; an empty list passes a null url.
        loadImage(result.images.firstOrNull()?.url, ivImage, modification = {
            it.fit().centerCrop()
            it.placeholder(ColorDrawable(this@MlsResultViewHolder.itemView.context.darkBackgroundColor)).error(R.drawable.image_placeholder)
        })

        tvTitle.text = result.title
        tvDescription.text = result.description
    }
}
