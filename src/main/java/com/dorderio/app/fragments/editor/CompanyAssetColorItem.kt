/*
 * Maps an asset to a picker color item, keeping its color and tagging it as company assets.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.Asset

object CompanyAssetColorItem : (Asset) -> PullOutColorPicker.ColorItem {
            override fun invoke(it: Asset) = PullOutColorPicker.ColorItem(it.color, ColorsType.COMPANY_ASSETS)

}
