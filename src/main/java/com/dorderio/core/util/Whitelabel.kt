package com.dorderio.core.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.dorderio.core.R
import com.dorderio.core.base.RESOURCES
import com.dorderio.core.base.customAccentColor
import com.dorderio.core.base.textColorPrimary
import com.dorderio.core.base.textColorSecondary

/** The app's fonts: the default one of its texts, and the one a whitelabel sets. */
object FontHelper {
    var defaultTypeface: Typeface? = null
    var whitelabelTypeface: Typeface? = null

    fun applyDefaultFont(textView: TextView) {
        defaultTypeface?.let { textView.typeface = it }
    }

    fun setTypeface(textView: TextView) = applyDefaultFont(textView)
}

fun TextView.applyWhitelabelFont(ctx: Context) {
    FontHelper.whitelabelTypeface?.let { typeface = it }
}

/** A tint of [accent] when checked or activated, keeping [tint] for the other states. */
private fun checkedTint(accent: Int, tint: ColorStateList?): ColorStateList {
    val other = tint?.defaultColor ?: accent
    return ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(android.R.attr.state_activated), intArrayOf()),
        intArrayOf(accent, accent, other)
    )
}

/** Tints with the whitelabel accent color through [apply]; false when no accent color is set. */
fun View.applyWhitelabelTint(ctx: Context = context, tint: ColorStateList?, apply: (ColorStateList) -> Unit): Boolean {
    val accent = ctx.customAccentColor ?: return false
    apply(checkedTint(accent, tint))
    return true
}

fun View.applyWhitelabelThumbTint(ctx: Context = context, tint: ColorStateList?, apply: (ColorStateList) -> Unit): Boolean =
    applyWhitelabelTint(ctx, tint, apply)

/** Tints a switch's track with the accent color at [alpha]; false when no accent color is set. */
fun View.applyWhitelabelTrackTint(ctx: Context = context, alpha: Float, tint: ColorStateList?, apply: (ColorStateList) -> Unit): Boolean {
    val accent = ctx.customAccentColor ?: return false
    apply(checkedTint(accent withAlpha alpha, tint))
    return true
}

/** Tints the field's line and cursor handles with the whitelabel accent color, if any. */
fun EditText.applyWhitelabel(laidOut: Boolean = false) {
    val accent = context.customAccentColor ?: return
    backgroundTintList = ColorStateList.valueOf(accent)
    highlightColor = accent withAlpha 0x66
}

/**
 * True when the text color [color] is the theme's accent, which this whitelabel accent color replaces.
 */
fun Int.shouldApplyWhitelabelText(color: Int): Boolean =
    this != color && (color and 0xFFFFFF) == (ResourcesCompat.getColor(RESOURCES, R.color.accent, null) and 0xFFFFFF)

/** Styles the search field: the app's text colors, and the accent color on its cursor when [whitelabel]. */
fun android.widget.AutoCompleteTextView.applyAutoCompleteStyle(ctx: Context, whitelabel: Boolean) {
    setTextColor(ctx.textColorPrimary)
    setHintTextColor(ctx.textColorSecondary)
    if (whitelabel)
        ctx.customAccentColor?.let { highlightColor = it withAlpha 0x66 }
}
