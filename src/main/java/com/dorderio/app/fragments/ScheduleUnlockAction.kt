/*
 * Runnable that posts DrawerItem.SCHEDULE on the default EventBus and then, if the fragment still
 * has an activity, starts UnlockSchedulerActivity for result with code 6003.
 */
package com.dorderio.app.fragments

import com.dorderio.app.DrawerItem
import com.dorderio.app.activity.UnlockSchedulerActivity
import com.dorderio.core.util.newIntent
import de.greenrobot.event.EventBus

class ScheduleUnlockAction(private val fragment: Schedule) : () -> Unit {

	override fun invoke() {
		EventBus.getDefault().post(DrawerItem.SCHEDULE)
		fragment.activity?.let { activity ->
			activity.startActivityForResult(activity.newIntent<UnlockSchedulerActivity>(), 6003)
		}
	}

}
