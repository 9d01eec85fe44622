package com.dorderio.multiplatform.feature.core.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/** The colour as "#RRGGBB", the form sent to the colour picker and the logo request. */
fun Color.unwrapColor(): String = "#%06X".format(toArgb() and 0xFFFFFF)
