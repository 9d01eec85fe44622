/*
 * Callable that sets a passed asset's name to the stored string.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.Asset

class SetNameAction(private val name: String) : (Asset) -> Unit {
    override fun invoke(asset: Asset) {
        asset.name = name
    }
}
