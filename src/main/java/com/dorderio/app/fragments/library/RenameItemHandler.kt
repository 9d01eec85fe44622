/*
 * Rename callback that sets the stored item's name through BrandKitColors.updateItem and always
 * returns null.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.Asset

class RenameItemHandler(
    private val colors: BrandKitColors,
    private val item: Asset
) : (String) -> Int? {
    override fun invoke(name: String): Int? {
        colors.updateItem(item) {
            this.name = name
        }

        return null
    }
}
