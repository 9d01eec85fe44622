/*
 * Builds a DesignTemplate whose id, url and known size are all set at construction.
 */
package com.dorderio.app.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
open class SizedMediaItem(id: Long, url: String, size: Size) : DesignTemplate() {
    init {
        this.id = id
        this.url = url
        knownSize = size
    }
}
