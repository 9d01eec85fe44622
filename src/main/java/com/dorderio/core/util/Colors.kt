package com.dorderio.core.util

import android.graphics.Color
import androidx.annotation.ColorInt

/** The hue, saturation and value of [color]. */
fun colorToHsv(@ColorInt color: Int): FloatArray = FloatArray(3).also { Color.colorToHSV(color, it) }

/** True when [other] is this color. */
fun @receiver:ColorInt Int.colorsMatch(@ColorInt other: Int?): Boolean = other != null && other == this

/** True when [other] is given and another color than this. */
fun @receiver:ColorInt Int.isDifferentColor(@ColorInt other: Int?): Boolean = other != null && other != this
