/*
 * Sets up a server status alert. Every alert gets an OK button whose action does nothing, and a
 * contact-support button is added only when the status is HTTP 503.
 */
package com.dorderio.app.utilities

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.ServerStatusEvent
import com.dorderio.core.base.formatString
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.CoreEvent
import com.dorderio.core.util.negativeButton
import com.dorderio.core.util.okButton
import com.dorderio.wattpadcovers.R
import java.net.HttpURLConnection

class ServerStatusAlert(private val event: CoreEvent, private val activity: Activity) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alert: AlertBuilder<AlertDialog>) = buildAlert(alert)

    fun buildAlert(alert: AlertBuilder<AlertDialog>) {
        alert.okButton(IgnoreDialog)

        // The cast requires a ServerStatusEvent. The same event then goes to ContactSupportAction,
        // whose ServerDowntimeData casts it again, and the button label is formatted with
        // Constants.TEAM.
        if ((event as ServerStatusEvent).statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            alert.negativeButton(formatString(R.string.contact_s, Constants.TEAM), ContactSupportAction(activity, event))
        }
    }
}
