package com.dorderio.app.model

import androidx.annotation.IntRange
import java.util.Date

fun Long.formatTimes(vararg additionalTimes: Long, @IntRange(from = 0, to = 3) accuracy: Int = 3) =
    if (accuracy > 0)
        /**
         * An accuracy above 3 is capped at 3. Zero or below uses the compact format.
         */
        TimeFormat.formatWithMillis(Date(this), this, minOf(accuracy, 3), *additionalTimes)
    else
        formatTimesCompact(*additionalTimes)

fun Long.formatTimesCompact(vararg additionalTimes: Long) =
    TimeFormat.format(Date(this), this, *additionalTimes)

fun String.parseDate() = TimeFormat.parse(this)
