/*
 * In company flow, unlocked needs no trial and no locked workspace; otherwise, a subscription.
 */
package com.dorderio.app.utilities

object DefaultIsUnlocked : () -> Boolean {
    override fun invoke() = isCompanyFlow.let { b ->
        if (b) !isCustomizationTrial && !isWorkspaceLocked else hasSubscription
    }
}
