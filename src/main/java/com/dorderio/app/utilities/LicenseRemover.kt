package com.dorderio.app.utilities

import com.dorderio.app.model.MediaItem
import com.dorderio.core.base.recycler.Recycler

/**
 * Removes the item at the given position from [recycler] and drops its license,
 * unless a payment is running.
 */
internal class LicenseRemover(
        private val holder: LicensePayment.ViewHolder,
        private val recycler: Recycler<MediaItem>
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Does nothing unless the holder's recycler is a LicensePayment.
        val payment = holder.recycler as? LicensePayment ?: return
        if (!payment.isPaying) {
            // The !! throws if nothing is removed at position.
            payment.removeLicense(recycler.removeItem(position)!!.licenseId)
        }
    }
}
