/*
 * Puts the given bitmap into the holder's iv image view; null clears it.
 */
package com.dorderio.app.utilities

import android.graphics.Bitmap

internal object FullThumbnailSetter : (LicensePayment.ViewHolder, Bitmap?) -> Unit {
    override fun invoke(holder: LicensePayment.ViewHolder, bitmap: Bitmap?) {
        holder.iv.setImageBitmap(bitmap)
    }
}
