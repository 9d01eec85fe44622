/*
 * Tint helpers for views, drawables and menus. The View and ImageView properties store transparent
 * as an absent tint list and read an absent list back as transparent, so a value round-trips.
 * Tinting a menu runs the MenuItem setter on each item, which swaps the icon for a tinted, mutated
 * wrapper.
 */
package com.dorderio.core.util

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

var View.backgroundTint: Int
    @ColorInt get() = backgroundTintList?.defaultColor ?: Color.TRANSPARENT
    set(@ColorInt v) {
        // Example: assigning Color.TRANSPARENT stores null and removes the tint, rather than
        // tinting with a fully transparent colour.
        backgroundTintList = v.takeIf { it != Color.TRANSPARENT }?.let {
            ColorStateList.valueOf(it)
        }
    }

fun Drawable?.tint(@ColorInt color: Int): Drawable? = this?.let {
    // Without mutate, the tint could also reach other drawables that share the same constant
    // state.
    DrawableCompat.wrap(it).mutate().apply {
        DrawableCompat.setTint(this, color)
    }
}

/** Write-only: the current tint of a menu item cannot be read back. */
var MenuItem.tint: Int
    get() = throw UnsupportedOperationException()
    set(@ColorInt v) {
        // A null icon stays null, because tint returns null for it.
        icon = icon.tint(v) ?: icon
    }

/** Write-only: tints every item of the menu. */
var Menu.tint: Int
    get() = throw UnsupportedOperationException()
    set(@ColorInt v) {
        for (i in 0 until size())
            getItem(i).tint = v
    }

var ImageView.tint: Int
    get() = imageTintList?.defaultColor ?: Color.TRANSPARENT
    set(@ColorInt v) {
        imageTintList = v.takeIf { it != Color.TRANSPARENT }?.let {
            ColorStateList.valueOf(it)
        }
    }
