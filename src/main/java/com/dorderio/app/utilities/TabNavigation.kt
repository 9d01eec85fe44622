package com.dorderio.app.utilities

import android.app.Activity
import com.dorderio.app.DrawerItem
import de.greenrobot.event.EventBus

/**
 * In the main navigation, where a picker stands in a tab: the brand kit's tab takes its place and shows
 * [asset], just added there. Without an asset the picker's tab stays.
 */
@Suppress("UnusedReceiverParameter")
fun Activity.replaceTabFragment(asset: Any?) {
    if (asset != null) EventBus.getDefault().post(DrawerItem.BRAND)
}
