package com.dorderio.core.base

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import java.text.DecimalFormatSymbols

/** The string resource [id] in the app's chosen language. */
fun getString2(@StringRes id: Int): String = TEXT_RESOURCES.getString(id)
@JvmName("getStringById")
fun getString(@StringRes id: Int): String = getString2(id)

fun getString2(@StringRes id: Int, vararg formatArgs: Any): String = TEXT_RESOURCES.getString(id, *formatArgs)

fun getDeviceId(): String = DEVICE_ID

fun getInitializedDecimalSymbols(): DecimalFormatSymbols = DECIMAL_FORMAT_SYMBOLS

@ColorInt
fun Context.colorFromId(@ColorRes colorId: Int): Int = ContextCompat.getColor(this, colorId)

/** How dark [color] is, from 0 (white) to 1 (black). */
fun colorDarkness(@ColorInt color: Int): Double = color.darkness

/** The activity this context belongs to, if any. */
fun Context.getActivity(): Activity? = activity

/** Marks the UI as busy for the moment a screen takes to come in, so taps meanwhile are ignored. */
fun awaitUi() = blockUi()

/** Pops the back stack of [fragmentManager] down to, and including, the entry named [name]. */
fun popBackStackTo(fragmentManager: FragmentManager, name: String?) = fragmentManager.popBackStackSafely(name)

/** Calls [listener] with each insets pass of this view, leaving the insets to its children. */
fun View.setOnApplyWindowInsets(listener: View.(WindowInsetsCompat) -> Unit) = doOnApplyWindowInsets(listener)

/** Lets the view show its over-scroll glow, or not. */
fun View.setOverScrollEnabled(enabled: Boolean = true) {
    overScrollMode = if (enabled) View.OVER_SCROLL_IF_CONTENT_SCROLLS else View.OVER_SCROLL_NEVER
}

/** The text of this string resource, for a view or a chooser title. */
fun @receiver:StringRes Int.toView(): CharSequence = getString2(this)

/** The id of the resource of this name and [defType] in the app's package, 0 if there is none. */
fun String.resourceId(defType: String): Int = getResourceId(defType)

/** The text of the string resource named by this string, looked up as [defType]. */
fun String.getStringByName(defType: String): String = getString2(resourceId(defType))

/** The text of this string resource, in the app's chosen language. */
fun @receiver:StringRes Int.getString(): String = getString2(this)

/** The string resource [id] formatted with [formatArgs], in the app's chosen language. */
fun formatString(@StringRes id: Int, vararg formatArgs: Any): String = TEXT_RESOURCES.getString(id, *formatArgs)
fun formatRes(@StringRes id: Int, vararg formatArgs: Any): String = formatString(id, *formatArgs)

fun resString(@StringRes id: Int): String = getString2(id)
fun stringOf(@StringRes id: Int): String = getString2(id)
@ColorInt fun colorOf(@ColorRes id: Int): Int = RESOURCES.getColor(id, null)
fun stringRes(@StringRes id: Int): String = getString2(id)

/** The size of the dimension resource [id], in whole pixels. */
fun getDimenPx(@DimenRes id: Int): Int = RESOURCES.getDimensionPixelSize(id)
fun dimenPx(@DimenRes id: Int): Int = getDimenPx(id)
fun dimen(@DimenRes id: Int): Int = getDimenPx(id)
fun formattedString(@StringRes id: Int, vararg formatArgs: Any): String = formatString(id, *formatArgs)

/** The plural resource [id] for [quantity], which is also its first format argument. */
fun getPluralString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any): String =
    id.getQuantityString(quantity, *formatArgs)
fun quantityString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any): String = getPluralString(id, quantity, *formatArgs)

/** Where the app keeps its cache. */
fun getCacheDirectory(): java.io.File = CACHE_DIRECTORY

/** The relative luminance of this colour, 0 for black to 1 for white. */
val @receiver:ColorInt Int.luminance: Double
    get() = androidx.core.graphics.ColorUtils.calculateLuminance(this)

/** The drawable that the theme gives the attribute [attr], such as its ripple. */
fun Context.drawableAttr(attr: Int): android.graphics.drawable.Drawable? {
    val values = obtainStyledAttributes(intArrayOf(attr))
    return try { values.getDrawable(0) } finally { values.recycle() }
}

/** Pads this view at the bottom by the system bars, so that its end is not hidden behind them. */
fun View.applyWindowInsets() {
    val bottom = paddingBottom
    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        insets
    }
}
