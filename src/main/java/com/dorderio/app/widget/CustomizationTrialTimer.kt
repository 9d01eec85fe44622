/*
 * Shows how long the active company's trial has left in a text view, and colours it green, orange
 * or red as expiry nears. Implementers supply the view, the company, a calendar and a formatter.
 * startTimer draws the timer once, then redraws it every second while the owner's lifecycle is at
 * least STARTED, until the time left reaches zero. Every redraw changes the shared calendar.
 */
package com.dorderio.app.widget

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.dorderio.app.model.Company
import com.dorderio.core.base.getPluralString
import com.dorderio.core.base.getString2
import com.dorderio.core.base.resolveColor
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.wattpadcovers.R
import java.text.DateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

interface CustomizationTrialTimer {
    /**
     * Each read builds a new UTC calendar, so the milliseconds left turn into a clock time with no
     * zone offset.
     */
    val createCalendar: Calendar
        get() {
            val c = Calendar.getInstance()
            c.timeZone = TimeZone.getTimeZone("UTC")
            return c
        }

    val createTimeFormat: DateFormat
        get() {
            val f = DateFormat.getTimeInstance()
            f.timeZone = TimeZone.getTimeZone("UTC")
            return f
        }

    val rTvTimer: TextView?

    var activeCompany: Company?

    var calendar: Calendar

    var timeFormat: DateFormat

    /**
     * A null company or expiry gives 0, and an expiry in the past is clamped to 0, so the value is
     * never negative.
     */
    private val msUntilExpiry: Long
        get() = activeCompany?.trialExpiry?.minus(System.currentTimeMillis())?.coerceAtLeast(0L) ?: 0L

    @SuppressLint("SetTextI18n")
    private fun updateTimer(msUntilExpiry: Long) {
        // Whole days, rounded down; the calendar then holds the time left as an epoch time. For
        // example, 2 days 5 h 3 min gives days = 2 and a UTC time of 05:03:00.
        val days = TimeUnit.MILLISECONDS.toDays(msUntilExpiry).toInt()
        calendar.timeInMillis = msUntilExpiry

        rTvTimer?.text =
            getPluralString(R.plurals.p_days, days) + " " + timeFormat.format(calendar.time)

        // More than 3 days is green, 1 to 3 days is orange, and less than one day is red.
        val timerTextRes = when {
            days > 3 -> R.string.timer_green
            days > 0 -> R.string.timer_orange
            else -> R.string.timer_red
        }

        val timerText = getString2(timerTextRes)

        // The tag remembers the current state so the styling is only reapplied when it changes
        if (timerText != rTvTimer?.tag) {
            rTvTimer?.apply {
                tag = timerText

                setBackgroundResource(
                    when (timerTextRes) {
                        R.string.timer_green -> R.drawable.timer_green
                        R.string.timer_orange -> R.drawable.timer_orange
                        else -> R.drawable.timer_red
                    }
                )

                setTextColor(
                    resolveColor(
                        context,
                        when (timerTextRes) {
                            R.string.timer_green -> R.color.timer_green
                            R.string.timer_orange -> R.color.timer_orange
                            else -> R.color.timer_red
                        }
                    )
                )
            }
        }
    }

    suspend fun CoroutineScope.startTimer(viewLifecycleOwner: LifecycleOwner) {
        var msUntilExpiry = msUntilExpiry

        updateTimer(msUntilExpiry)

        if (msUntilExpiry > 0) {
            // Suspends until the owner is destroyed. The block is cancelled on stop, and on the
            // next start it resumes from the latest time left.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                try {
                    while (msUntilExpiry > 0) {
                        delay(1_000)
                        msUntilExpiry = this@CustomizationTrialTimer.msUntilExpiry
                        updateTimer(msUntilExpiry)
                    }
                } catch (t: Throwable) {
                    // Cancellation must be rethrown so repeatOnLifecycle can stop the block. Any
                    // other error is reported and ends this run of the loop.
                    if (t !is CancellationException)
                        dispatchThrowable(6, t)
                    else
                        throw t
                }
            }
        }
    }
}
