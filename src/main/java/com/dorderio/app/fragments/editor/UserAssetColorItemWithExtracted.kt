package com.dorderio.app.fragments.editor

import com.dorderio.app.model.Asset

object UserAssetColorItemWithExtracted : (Asset) -> PullOutColorPicker.ColorItem {
            /**
             * Same mapping as UserAssetColorItem, keeping the color and the user-assets tag.
             */
            override fun invoke(it: Asset) = PullOutColorPicker.ColorItem(it.color, ColorsType.USER_ASSETS)

}
