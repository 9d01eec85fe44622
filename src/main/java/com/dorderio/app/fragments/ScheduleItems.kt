/*
 * Sets a Schedule's calendar range and reschedule panel from a collection of scheduled posts, then
 * displays them. The range runs from today, or from the first item's due date when that item is in
 * the past, to two months after today. An empty list on a locked scheduler runs the unlock flow
 * instead of updating the panel.
 */
package com.dorderio.app.fragments

import android.view.View
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.ScheduledPost
import com.dorderio.app.sendEvent
import com.dorderio.app.utilities.isSchedulerUnlocked
import com.dorderio.app.utilities.test.myPosts
import com.dorderio.core.util.hasActiveView
import org.threeten.bp.LocalDate
import java.util.Date

fun Schedule.applyScheduleItems(items: Collection<ScheduledPost>?) {
	var first = LocalDate.now()
	var last = LocalDate.now().plusMonths(2L)

	if (items != null) {
		// Only the first item in iteration order is checked, so the range start depends on the
		// collection's ordering.
		val date = items.firstOrNull()?.scheduleTime

		if (date != null) {
			// Past dates start the calendar range at their due date
			if (date.before(Date())) {
				val due = dueDate(date)

				if (due != null)
					first = due
			}
		}
	}

	setCalendarRange(first, last)

	if (items?.isEmpty() == true && !isSchedulerUnlocked) {
		activity?.runOnUiThread(ScheduleUnlockAction(this))
	} else
		llReschedule?.visibility = when {
			// The panel shows only when the cache is empty; a null cache hides it.
			Cache.scheduledPosts?.isEmpty() == true -> {
				"cmdHideFab".sendEvent()
				View.VISIBLE
			}
			else -> {
				if (hasActiveView)
					Event("cmdShowFab", myPosts.button.schedulePost.key).send()
				View.GONE
			}
		}

	if (items != null && items.isNotEmpty())
		displayItems(items)
}
