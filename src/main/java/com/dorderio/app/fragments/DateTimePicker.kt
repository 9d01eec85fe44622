/*
 * Shows a date picker and a time picker in one dialog and, on OK, reports their values to the
 * listeners set by registerListener. setupViews decides from timeListener whether the time picker
 * is visible, so a listener registered after that neither shows nor hides it.
 */
package com.dorderio.app.fragments

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.wattpadcovers.R
import java.util.Calendar

/**
 * The DATE_TIME_PICKER dialog: picks a day, and a time when a time listener is registered, starting
 * at "argTime" (ms) or now. The pick goes to the listeners the opener registered.
 */
class DateTimePicker : DialogScreenFragment(), DateTimeListenerRegistry {
    override val name = "Date Time Picker"

    override val layoutId: Int
        get() = R.layout.dialog_date_time_picker

    override val dialogTitleId: Int
        get() = R.string.pick_date_and_time

    private var dateListener: DatePickerDialog.OnDateSetListener? = null
    private var timeListener: TimePickerDialog.OnTimeSetListener? = null

    /**
     * A call replaces both listeners, so passing null clears one that was set earlier.
     */
    override fun registerListener(dateListener: DatePickerDialog.OnDateSetListener?, timeListener: TimePickerDialog.OnTimeSetListener?) {
        this.dateListener = dateListener
        this.timeListener = timeListener
    }

    override fun setupButtons(db: AlertDialog.Builder) {
        db.setPositiveButton(android.R.string.ok) { _, _ -> onPicked() }
        db.setNegativeButton(android.R.string.cancel, null)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val view = view ?: return
        // With no argTime, or one of zero or below, the pickers start at the current time.
        val start = Calendar.getInstance().apply { arguments?.getLong("argTime", 0L)?.takeIf { it > 0 }?.let { timeInMillis = it } }
        // The pickers are seeded only on a fresh start, so a restored dialog keeps what the user
        // had picked; Calendar.MONTH is 0-based, as updateDate expects, e.g. 2 for March.
        if (savedInstanceState == null) {
            view.findViewById<DatePicker>(R.id.datePicker).updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH))
            view.findViewById<TimePicker>(R.id.timePicker).run {
                hour = start.get(Calendar.HOUR_OF_DAY)
                minute = start.get(Calendar.MINUTE)
            }
        }
        // Without a time listener, the time picker is hidden and only a day is reported.
        view.findViewById<TimePicker>(R.id.timePicker).visibility = if (timeListener == null) android.view.View.GONE else android.view.View.VISIBLE
    }

    /** Tells the listeners the day, then the time. */
    private fun onPicked() {
        val view = view ?: return
        val date = view.findViewById<DatePicker>(R.id.datePicker)
        // Null listeners are skipped; the month passed on stays 0-based.
        dateListener?.onDateSet(date, date.year, date.month, date.dayOfMonth)
        val time = view.findViewById<TimePicker>(R.id.timePicker)
        timeListener?.onTimeSet(time, time.hour, time.minute)
    }
}
