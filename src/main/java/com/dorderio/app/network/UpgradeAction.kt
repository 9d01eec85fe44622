/*
 * Always adds an upgrade-for-faster-processing action to a notification builder; unlike the
 * optional variant, this pending intent cannot be null.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import androidx.core.app.NotificationCompat
import com.dorderio.core.util.addNotificationAction
import com.dorderio.wattpadcovers.R

internal class UpgradeAction(
  private val upgradeIntent: PendingIntent
) : (NotificationCompat.Builder) -> Unit {
  override operator fun invoke(it: NotificationCompat.Builder) {
    it.addNotificationAction(R.drawable.ic_trending_up_24dp, R.string.upgrade_for_faster_processing, upgradeIntent)
  }
}
