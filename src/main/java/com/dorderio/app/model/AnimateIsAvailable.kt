package com.dorderio.app.model

import com.dorderio.app.utilities.hasAnimation
import com.dorderio.app.utilities.microApp
import com.dorderio.app.utilities.offerCustomFormats

/**
 * A micro app whose supportsAnimation is null also passes; only false blocks.
 */
object AnimateIsAvailable : () -> Boolean {
    // Without a micro app the feature is allowed
    override fun invoke(): Boolean = hasAnimation && offerCustomFormats && microApp?.supportsAnimation != false
}
