/*
 * Extends the AppCompat popup menu so that its icons are shown, tinted with the context's active
 * icon color, and some item titles are replaced by string ids after inflation. Each constructor
 * stores that color and turns on icon display by reflection. The chainable setters only record
 * which items to tint and which titles to swap. Both settings take effect in inflate, so they must
 * be set before inflate is called.
 */
package com.dorderio.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.view.forEach
import com.dorderio.core.base.getString2
import com.dorderio.core.base.iconColorActive
import android.content.Context as AndroidContext
import com.dorderio.core.util.catchAndLog
import com.dorderio.core.util.tint

/** The menus that tint their icons call this one by that name. */
typealias TintedPopupMenu = PopupMenu

/** The menus anchored to a button call this one by that name. */
typealias AnchoredPopupMenu = PopupMenu

class PopupMenu : androidx.appcompat.widget.PopupMenu {

    private var itemIdsToTitleIds: SparseIntArray? = null
    private var tintedItemIds: IntArray? = null
    /**
     * The property initializer runs before any constructor body, so this value from a null context
     * is always replaced by the real context's color.
     */
    private var iconColor = (null as AndroidContext?).iconColorActive

    constructor(context: Context, anchor: View) : super(context, anchor) {
        iconColor = context.iconColorActive
        forceShowIcon()
    }

    constructor(context: Context, anchor: View, gravity: Int) : super(context, anchor, gravity) {
        iconColor = context.iconColorActive
        forceShowIcon()
    }

    constructor(context: Context, anchor: View, gravity: Int,
                popupStyleAttr: Int, popupStyleRes: Int) :
            super(context, anchor, gravity, popupStyleAttr, popupStyleRes) {
        iconColor = context.iconColorActive
        forceShowIcon()
    }

    @SuppressLint("RestrictedApi")
    private fun forceShowIcon() = catchAndLog {
        (androidx.appcompat.widget.PopupMenu::class.java.getDeclaredField("mPopup").apply {
            isAccessible = true
        }[this@PopupMenu] as MenuPopupHelper).setForceShowIcon(true)
    }

    fun setItemTitleIds(vararg itemIdsToTitleIds: Pair<Int, Int>): PopupMenu {
        // Each call replaces the whole map; a repeated item id keeps the last title id, because
        // put overwrites.
        this.itemIdsToTitleIds = SparseIntArray(itemIdsToTitleIds.size).apply {
            for ((itemId, titleId) in itemIdsToTitleIds)
                put(itemId, titleId)
        }

        return this
    }

    fun setTintedItemIds(vararg itemIds: Int): PopupMenu {
        // Stores the vararg array itself and replaces any earlier set.
        tintedItemIds = itemIds
        return this
    }

    fun withTitles(vararg itemIdsToTitleIds: Pair<Int, Int>): PopupMenu = setItemTitleIds(*itemIdsToTitleIds)

    /** [setItemTitleIds] under the name the brand kit menus call it by. */
    fun addIcons(vararg itemIdsToTitleIds: Pair<Int, Int>): PopupMenu = setItemTitleIds(*itemIdsToTitleIds)

    /** [setTintedItemIds] under the name the brand kit menus call it by: only these items' icons are tinted. */
    fun hideSeparators(vararg itemIds: Int): PopupMenu = setTintedItemIds(*itemIds)

    override fun inflate(menuRes: Int) {
        super.inflate(menuRes)

        // With ids set, only those items are tinted, and ids not in the menu are skipped; with
        // none set, the whole menu is tinted. An empty set, from setTintedItemIds() with no ids,
        // tints nothing, because let still returns non-null Unit and run is skipped.
        tintedItemIds?.let { itemIds ->
            for (itemId in itemIds)
                menu.findItem(itemId)?.tint = iconColor
        } ?: run { menu.tint = iconColor }

        // SparseIntArray.get returns 0 for an unmapped id, so 0 means "keep the inflated title";
        // for example, a pair (5 to 7) gives item 5 the title getString2(7).
        itemIdsToTitleIds?.let { itemIdsToTitleIds ->
            menu.forEach { item ->
                itemIdsToTitleIds.get(item.itemId).takeIf { it != 0 }?.let { item.title = getString2(it) }
            }
        }
    }
}
