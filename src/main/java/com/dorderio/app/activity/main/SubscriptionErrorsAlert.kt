package com.dorderio.app.activity.main

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.okButton
import com.dorderio.wattpadcovers.R

/**
 * Explains that subscriptions bought through iTunes can only be cancelled there, listing the
 * messages the server gave for them.
 */
class SubscriptionErrorsAlert(private val iTunesErrors: Set<String>) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alert: AlertBuilder<AlertDialog>) {
        with(alert) {
            titleResource = R.string.could_not_cancel_subscription
            message = iTunesErrors.joinToString("\n\n")
            okButton { }
        }
    }
}
