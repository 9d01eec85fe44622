/*
 * Sends a cancel-all request to each of the two conversion services, but only when the
 * notification bookkeeping knows that service, either through isInNotificationList or among the
 * values of notificationServiceNames. As an (Activity) -> Unit object, it can be passed around as
 * a plain function value.
 */
package com.dorderio.app.fragments

import android.app.Activity

import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.network.NotificationService
import com.dorderio.app.network.PdfConvertService
import com.dorderio.core.util.launchService
import com.dorderio.core.util.newIntent

internal object ConvertFilesCancelNotifications : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        val pdfConvertName = PdfConvertService::class.java.name

        // Both checks compare the fully qualified class name, and a match in either one is enough.
        if (NotificationService.isInNotificationList(pdfConvertName) || NotificationService.notificationServiceNames.values.any { it == pdfConvertName })
            // The boolean extra "NotificationService:Internal:CANCEL_ALL" set to true is all the
            // intent carries.
            activity.launchService(activity.newIntent<PdfConvertService>("NotificationService:Internal:CANCEL_ALL" to true))

        val convertToPdfName = ConvertToPdfService::class.java.name

        // This is the same check as above, made independently, so both services may be asked to
        // cancel.
        if (NotificationService.isInNotificationList(convertToPdfName) || NotificationService.notificationServiceNames.values.any { it == convertToPdfName })
            activity.launchService(activity.newIntent<ConvertToPdfService>("NotificationService:Internal:CANCEL_ALL" to true))
    }
}
