/*
 * Stateless activity action that, when invoked, posts the default drawer item on the default
 * EventBus without otherwise using the activity.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.DrawerItem
import com.dorderio.core.activity.ToolbarActivity
import de.greenrobot.event.EventBus

object PostDrawerEvent : (ToolbarActivity) -> Unit {
    override fun invoke(activity: ToolbarActivity) = activity.postDrawerEvent()

    /** Posts the drawer item on the event bus */
    private fun ToolbarActivity.postDrawerEvent() = EventBus.getDefault().post(DrawerItem.defaultItem())
}
