/*
 * Offers background removal only when hasBackgroundRemover and offerCustomFormats are both true.
 */
package com.dorderio.app.model

import com.dorderio.app.utilities.hasBackgroundRemover
import com.dorderio.app.utilities.offerCustomFormats

object RemoveBackgroundIsAvailable : () -> Boolean {
    override fun invoke(): Boolean = hasBackgroundRemover && offerCustomFormats
}
