package com.dorderio.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.view.forEach
import com.dorderio.core.base.getString2
import com.dorderio.core.base.iconColorActive
import com.dorderio.core.util.catchAndLog
import com.dorderio.core.util.setMenuItemTint
import com.dorderio.core.util.setMenuTint

class PopupMenu : com.dorderio.core.view.PopupMenu {

    private var itemIdsToTitleIds: SparseIntArray? = null
    private var tintedItemIds: IntArray? = null
    /**
     * Uses a null context until a constructor replaces it.
     */
    private var iconColor = iconColorActive(null)

    constructor(context: Context, anchor: View) : super(context, anchor) {
        iconColor = iconColorActive(context)
        forceShowIcon()
    }

    constructor(context: Context, anchor: View, gravity: Int) : super(context, anchor, gravity) {
        iconColor = iconColorActive(context)
        forceShowIcon()
    }

    constructor(context: Context, anchor: View, gravity: Int,
                popupStyleAttr: Int, popupStyleRes: Int) :
            super(context, anchor, gravity, popupStyleAttr, popupStyleRes) {
        iconColor = iconColorActive(context)
        forceShowIcon()
    }

    @SuppressLint("RestrictedApi")
    private fun forceShowIcon() = catchAndLog {
        (com.dorderio.core.view.PopupMenu::class.java.getDeclaredField("mPopup").apply {
            isAccessible = true
        }[this@PopupMenu] as MenuPopupHelper).setForceShowIcon(true)
    }

    fun setItemTitleIds(vararg itemIdsToTitleIds: Pair<Int, Int>): PopupMenu {
        this.itemIdsToTitleIds = SparseIntArray(itemIdsToTitleIds.size).apply {
            for ((itemId, titleId) in itemIdsToTitleIds)
                // A repeated item id keeps the last title id.
                put(itemId, titleId)
        }

        return this
    }

    fun setTintedItemIds(vararg itemIds: Int): PopupMenu {
        tintedItemIds = itemIds
        return this
    }

    /**
     * Tint ids and title ids take effect only here, so set them before inflate.
     */
    override fun inflate(menuRes: Int) {
        super.inflate(menuRes)

        // Tints only the listed ids and skips ids not in the menu. An empty list tints nothing;
        // with no list the whole menu is tinted.
        tintedItemIds?.let { itemIds ->
            for (itemId in itemIds)
                menu.findItem(itemId)?.setMenuItemTint(iconColor)
        } ?: menu.setMenuTint(iconColor)

        itemIdsToTitleIds?.let { itemIdsToTitleIds ->
            menu.forEach { item ->
                itemIdsToTitleIds.get(item.itemId).takeIf { it != 0 }?.let { item.title = getString2(it) }
            }
        }
    }
}
