/*
 * Has the host activity show an upgrade prompt with a fixed label, with forceShow set to true.
 */
package com.dorderio.app.utilities

import androidx.fragment.app.Fragment

fun Fragment.showRemoveBackgroundMessage() {
    activity.promptUpgrade("Remove background from stock", forceShow = true)
}
