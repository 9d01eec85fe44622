package com.dorderio.app.fragments.editor

import com.dorderio.app.model.Asset

object GetCacheCompanyAssets18 : (Asset) -> PullOutColorPicker.ColorItem {
            /**
             * Same mapping as GetCacheCompanyAssets12, keeping the color and the company-assets
             * tag.
             */
            override fun invoke(it: Asset) = PullOutColorPicker.ColorItem(it.color, ColorsType.COMPANY_ASSETS)

}
