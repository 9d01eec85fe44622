@file:JvmName("UtilsKt")
@file:JvmMultifileClass

package com.dorderio.app.utilities

import android.app.Activity
import com.dorderio.core.util.log

/** Opens the upgrade screen (see showUpgrade); [freeTrial] when the user came for a free trial. */
@JvmOverloads
fun Activity?.openUpgradeScreen(reason: String, proPlus: Boolean = false, freeTrial: Boolean = false) {
    log("Upgrade screen for $reason, free trial: $freeTrial")
    showUpgrade(this, reason, proPlus)
}

/** Opens the upgrade screen for [reason]; [noTrial] when the plan offers no free trial (a zero-day one). */
fun Activity?.upgrade(reason: String, noTrial: Boolean) = openUpgradeScreen(reason, freeTrial = !noTrial)

/** Offers the upgrade to a user whose customization trial shows [reason]'s result only in preview. */
fun Activity?.showTrialUpgrade(reason: String) = openUpgradeScreen(reason, freeTrial = true)

/** Starts the activity anew, so that a language just chosen applies to it. */
fun Activity.relaunch() = recreate()

/** A paid option was picked: the upgrade screen opens, for [reason]. */
fun Activity?.payWall(reason: String) = showUpgrade(this, reason)
