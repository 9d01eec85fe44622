/*
 * Fits an image request for a logo to its stored size, passing whether loading has finished, once
 * that size is known; otherwise it fits to width only.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.BrandKitLogo
import com.dorderio.app.utilities.fitToSize
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.fitToWidth
import com.squareup.picasso.RequestCreator

internal class BrandKitLogosModification(private val item: BrandKitLogo, private val horizontalPadding: Int) : (Recycler<BrandKitLogo>, RequestCreator) -> Unit {
    override fun invoke(recycler: Recycler<BrandKitLogo>, request: RequestCreator) =
        applyModification(recycler, request)

    fun applyModification(rvh: Recycler<BrandKitLogo>, it: RequestCreator) {
        // Both sides must be positive: a size of 0 x 120 falls back to width fitting.
        if (item.size.width > 0f && item.size.height > 0f) {
            it.fitToSize(item.size, rvh, !item.loading, horizontalPadding)
        } else {
            it.fitToWidth(rvh, horizontalFillPadding = horizontalPadding)
        }
    }
}
