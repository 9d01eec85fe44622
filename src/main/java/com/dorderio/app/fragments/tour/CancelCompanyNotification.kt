/*
 * Cancels the notification posted under the company id, truncated to Int.
 */
package com.dorderio.app.fragments.tour

import android.app.NotificationManager

suspend fun NotificationManager.cancelCompanyNotification(companyId: Long)
{
    cancel(companyId.toInt())
}
