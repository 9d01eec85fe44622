package com.dorderio.app.fragments.editor

import com.dorderio.app.model.Asset

object CompanyAssetColorItemWithExtracted : (Asset) -> PullOutColorPicker.ColorItem {
            /**
             * Same mapping as CompanyAssetColorItem, keeping the color and the company-assets
             * tag.
             */
            override fun invoke(it: Asset) = PullOutColorPicker.ColorItem(it.color, ColorsType.COMPANY_ASSETS)

}
