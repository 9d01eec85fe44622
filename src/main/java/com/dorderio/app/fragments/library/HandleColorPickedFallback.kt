/*
 * Saves a picked color as a new Asset holding its hex string, under the given key, without
 * animation.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.Asset
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.utilities.colorToHex

suspend fun <T : LibraryItem> BrandKitElementsWithPlaceholders<T>.handleColorPickedFallback(key: String, color: Int) {
    val asset = Asset().apply {
        this.color = color.colorToHex()
    }

    saveAsset(asset, key, animate = false)
}
