/*
 * Fills in a new PlaceholderAsset: it gets the stored name, and a type converted from the folders'
 * content type.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.PlaceholderAsset
import com.dorderio.core.util.toPlaceholderType

internal class NewFolderSetup(private val name: String, private val folders: BrandKitFolders) : (PlaceholderAsset) -> Unit {
    override fun invoke(add: PlaceholderAsset) {
        add.name = name
        add.type = folders.contentType.toPlaceholderType()
    }
}
