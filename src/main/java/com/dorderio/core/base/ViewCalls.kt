package com.dorderio.core.base

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP

// Calls of the screens under the names they use.

/** The colour as the HTML of a text writes it: "#RRGGBB". */
fun colorHex(@ColorInt color: Int): String = String.format("#%06X", 0xFFFFFF and color)

@ColorInt
fun color(@ColorRes id: Int): Int = colorOf(id)

/** The drawable that the theme's attribute [attr] names, null when it names none. */
fun Context.drawableFromAttr(@AttrRes attr: Int): Drawable? {
    val attributes = obtainStyledAttributes(intArrayOf(attr))
    return try {
        attributes.getDrawable(0)
    } finally {
        attributes.recycle()
    }
}

/** Lets the list scroll on under the bottom navigation, its padding keeping the last row clear of it. */
fun RecyclerView.embedBottomNavigationView() {
    clipToPadding = false
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun resFormat(@StringRes id: Int, vararg formatArgs: Any): String = formatString(id, *formatArgs)

/** A number as the user's language writes it: "12,345". */
fun formatNumber(number: Number): String = NUMBER_FORMAT.format(number)

/** A number with its decimals as the user's language writes it: "1.25". */
fun Double.formatDigits(): String = DECIMAL_NUMBER_FORMAT.format(this)

fun SharedPreferences.prefString(key: String): String = getString(key)

fun SharedPreferences.readBoolean(key: String): Boolean = getBoolean(key)

fun SharedPreferences.writeBoolean(key: String, value: Boolean) = put(key, value)

fun SharedPreferences.writeStringSet(key: String, value: Set<String>) = put(key, value)

val initializedDecimalSymbols: java.text.DecimalFormatSymbols get() = DECIMAL_FORMAT_SYMBOLS

fun getDefaultPreferences(): SharedPreferences = getDefaultPrefs()

fun SharedPreferences.setInt(key: String, value: Int) = put(key, value)

/** The colour the view is filled with, transparent when it has no plain colour. */
val View.backgroundColor: Int
    get() = (background as? android.graphics.drawable.ColorDrawable)?.color ?: android.graphics.Color.TRANSPARENT

/**
 * Lets the toolbar of this screen's activity scroll away with this scrolling view when [scrolls], snapping
 * fully in or out when [snaps]; without [scrolls] the toolbar stays.
 */
fun View.setUpToolbarScrollBehaviour(scrolls: Boolean, snaps: Boolean) {
    val toolbar = (context as? com.dorderio.core.activity.ContainerActivity)?.getToolbarView() ?: return
    (toolbar.layoutParams as? com.google.android.material.appbar.AppBarLayout.LayoutParams)?.scrollFlags =
        if (!scrolls) 0 else SCROLL_FLAG_SCROLL or SCROLL_FLAG_ENTER_ALWAYS or (if (snaps) SCROLL_FLAG_SNAP else 0)
    isNestedScrollingEnabled = scrolls
}

/** The preference calls with the preferences first, as the editor's history calls them. */
object Prefs {
    fun putInt(prefs: SharedPreferences, key: String, value: Int) = prefs.put(key, value)
}

/** The prefix of the cache keys of a screen's lists: its name, as the screens' own key gives it. */
object ScreenKeys {
    fun keyOf(screen: ClassInfo): String = screen.name
}

/** Runs [action] on the main thread, after what is queued there now. */
fun postOnUi(action: () -> Unit) {
    android.os.Handler(android.os.Looper.getMainLooper()).post(action)
}

/** Shows this progress view. */
fun View.showProgress() {
    visibility = View.VISIBLE
}

/** The text of this string resource. */
val Int.cachedString: String get() = getString2(this)

operator fun Int.invoke(): String = getString2(this)
