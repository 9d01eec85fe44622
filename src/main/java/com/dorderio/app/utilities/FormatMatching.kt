package com.dorderio.app.utilities

import com.dorderio.app.Dorderio
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Size
import kotlin.math.roundToInt

/** The formats of the kept format sections that are [size] (in whole units) in [unit], such as 1080 × 1080 px. */
fun matchingFormats(size: Size, unit: String): List<LayoutFormat> =
    Dorderio.formatsRepository.layoutFormats().filter {
        it.unit == unit && it.width.roundToInt() == size.width && it.height.roundToInt() == size.height
    }

fun formatsForSize(size: Size, unit: String): List<LayoutFormat> = matchingFormats(size, unit)
