package com.dorderio.core.fragment

import android.graphics.drawable.Drawable

/**
 * What an option of a list shows: an icon ([icon] or the drawable resource [iconId]), a title ([title] or the
 * string resource [titleId]) and a content description.
 */
interface FragmentDescribable {
    val icon: Drawable?
        get() = null
    val iconId: Int?
        get() = null
    val iconRes: Int?
        get() = iconId
    val title: String?
        get() = null
    val titleId: Int?
        get() = null
    val titleRes: Int?
        get() = titleId
    val contentDescription: String?
        get() = null
}
