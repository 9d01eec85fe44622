/*
 * Sets the given bitmap on the holder's iv image view; null clears it.
 */
package com.dorderio.app.utilities

import android.graphics.Bitmap

internal object ThumbnailSetter : (LicensePayment.ViewHolder, Bitmap?) -> Unit {
    override fun invoke(holder: LicensePayment.ViewHolder, bitmap: Bitmap?) {
        holder.iv.setImageBitmap(bitmap)
    }
}
