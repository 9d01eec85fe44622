/*
 * Callable setting a passed asset's color code to the captured value.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.Asset

class ColorCodeUpdater(private val newColorCode: Int) : (Asset) -> Unit {
    override fun invoke(update: Asset) {
        update.colorCode = newColorCode
    }
}
