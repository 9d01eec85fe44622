package com.dorderio.app.fragments.editor

/** Where a colour that the [PullOutColorPicker] offers comes from. */
enum class ColorsType {
    RECENT,
    DESIGN,
    DEFAULT,
    EXTRACTED,
    USER_ASSETS,
    COMPANY_ASSETS
}
