/*
 * Adds an upgrade-for-faster-processing action to a notification builder only when an upgrade
 * pending intent was supplied; with null, the builder is left unchanged.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import androidx.core.app.NotificationCompat
import com.dorderio.core.util.addNotificationAction
import com.dorderio.wattpadcovers.R

internal class OptionalUpgradeAction(
  private val upgradeIntent: PendingIntent?
) : (NotificationCompat.Builder) -> Unit {
  override operator fun invoke(it: NotificationCompat.Builder) {
    if (upgradeIntent != null)
      it.addNotificationAction(R.drawable.ic_trending_up_24dp, R.string.upgrade_for_faster_processing, upgradeIntent)
  }
}
