package com.dorderio.app.utilities

import android.app.Activity
import com.dorderio.app.activity.UpgradeActivity
import com.dorderio.core.util.newIntent

/** Opens the upgrade screen; [reason] tells the screen and the analytics what led there. */
@JvmName("showUpgradeFrom")
fun Activity.showUpgrade(reason: String, proPlus: Boolean = false) {
    Analytics.track("Show upgrade", mapOf("reason" to reason, "pro_plus" to proPlus))
    startActivity(newIntent<UpgradeActivity>("argReason" to reason, "PRO_PLUS_FLOW" to proPlus))
}

fun showUpgrade(activity: Activity?, reason: String, proPlus: Boolean = false) {
    activity?.showUpgrade(reason, proPlus)
}
