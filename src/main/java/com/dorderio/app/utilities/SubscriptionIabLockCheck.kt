/*
 * Decides whether a subscription action runs. When connected, it first applies the IAB flavor. An
 * already unlocked user still gets the action for cancelled orders, account holds, or retention
 * without an offer.
 */
package com.dorderio.app.utilities

import com.dorderio.core.util.logInfo

suspend fun SubscriptionIab.checkLock(connected: Boolean, action: () -> Unit) {
    if (connected)
        applyIabFlavor(iabFlavor)

    val actionAuthorised = connected && isUnlocked

    // Branches are tried in order, so the three special cases must come before the plain unlocked
    // case, which hides progress instead of acting.
    when {
        actionAuthorised && cancelledOrderIds.isNotEmpty() -> {
            logInfo("${logTag} check subscription cancelled, executing action")
            action()
        }
        actionAuthorised && accountHoldOrderIds.isNotEmpty() -> {
            logInfo("${logTag} check account hold, executing action")
            action()
        }
        actionAuthorised && isRetainingSubscriber() && retentionOffer() == null -> {
            logInfo("${logTag} check retaining subscriber, executing action")
            action()
        }
        actionAuthorised -> {
            logInfo("${logTag} check already unlocked, cancelling action")
            toolbarActivity()?.hideProgress()
            setUnlocked(true)
        }
        // This is reached only when the user is not connected or not unlocked; offline users have
        // the pending action cleared instead of run.
        toolbarActivity().userNeedsToGoOnline() -> {
            logInfo("${logTag} check no connection, cancelling action")
            clearPendingAction()
        }
        else -> {
            logInfo("${logTag} check locked, executing action")
            action()
        }
    }
}
