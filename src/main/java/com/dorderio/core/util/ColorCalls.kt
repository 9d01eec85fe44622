package com.dorderio.core.util

import androidx.annotation.ColorInt

/** [color] with the alpha [alpha] (0..255). */
fun withAlpha(@ColorInt color: Int, alpha: Int): Int = color withAlpha alpha
