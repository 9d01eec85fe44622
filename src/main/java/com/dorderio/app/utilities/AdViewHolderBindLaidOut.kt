/*
 * Callback that receives a RecyclerView and loads the ad image URL into the holder's image view,
 * using the shared ad image request settings.
 */
package com.dorderio.app.utilities

import androidx.recyclerview.widget.RecyclerView

class AdViewHolderBindLaidOut(
    private val position: Int,
    private val holder: OurAdList.AdViewHolder<*>,
    private val url: String
): (RecyclerView) -> Unit {
    override fun invoke(view: RecyclerView) {
        // Do not modify due to result of an outdated bind
        if (position != holder.position)
            return

        // Skip loading when the holder has no recycler.
        val recycler = holder.recycler ?: return

        recycler.loadUrl(
            url,
            holder.imageView,
            modification = AdViewHolderLoadImage
        )
    }
}
