package com.dorderio.app.model

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Writes and reads the lengths of time that the editor shows (durations, video trims): "m:ss", or
 * "h:mm:ss" once the time or any of the times shown beside it reach an hour, with up to three
 * decimals of seconds.
 */
object TimeFormat {
    const val separator = ':'

    /** [time] without fractions of a second; [date] is the same time as a [Date]. */
    fun format(date: Date, time: Long, vararg additionalTimes: Long): String {
        val hours = maxOf(time, *additionalTimes.toTypedArray()) >= TimeUnit.HOURS.toMillis(1)
        val totalSeconds = date.time / 1000
        val s = totalSeconds % 60
        val m = totalSeconds / 60 % 60
        val h = totalSeconds / 3600
        return if (hours) "$h$separator${pad(m)}$separator${pad(s)}"
        else "${totalSeconds / 60}$separator${pad(s)}"
    }

    /** [time] with [msPlaces] decimals of its seconds. */
    fun formatWithMillis(date: Date, time: Long, msPlaces: Int, vararg additionalTimes: Long): String {
        val millis = (date.time % 1000).toString().padStart(3, '0').take(msPlaces)
        return format(date, time, *additionalTimes) + if (msPlaces > 0) ".$millis" else ""
    }

    /** The time that [text] writes, as a [Date] of that many milliseconds; null when it is none. */
    fun parse(text: String): Date? {
        val parts = text.trim().replace(',', '.').split(separator)
        if (parts.isEmpty() || parts.size > 3) return null
        val seconds = parts.last().toDoubleOrNull() ?: return null
        var total = 0L
        for (part in parts.dropLast(1))
            total = total * 60 + (part.toLongOrNull() ?: return null)
        return Date(total * 60_000 + Math.round(seconds * 1000))
    }

    private fun pad(value: Long) = value.toString().padStart(2, '0')
}
