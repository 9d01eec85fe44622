/*
 * Callback that posts the default drawer item on the default event bus.
 */
package com.dorderio.app.fragments.tour

import com.dorderio.app.DrawerItem
import de.greenrobot.event.EventBus

internal object PostDrawerItemAction : () -> Unit {
    override fun invoke() = EventBus.getDefault().post(DrawerItem.defaultItem())
}
