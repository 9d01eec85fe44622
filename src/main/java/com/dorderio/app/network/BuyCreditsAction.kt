/*
 * Adds a buy-credits action to a notification being built; the action opens the credit packs
 * screen with a reason argument. The insufficient-credits failure passes an instance of this class
 * as its modify hook.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import androidx.core.app.NotificationCompat
import com.dorderio.app.activity.CreditPacksActivity
import com.dorderio.core.util.addNotificationAction
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.pendingIntentFlags
import com.dorderio.wattpadcovers.R

internal class BuyCreditsAction(
  private val service: PdfImportService,
  private val url: String
) : (NotificationCompat.Builder) -> Unit {
  override operator fun invoke(it: NotificationCompat.Builder) {
    // The request code is the notification id for this url, which ties the pending intent to the
    // import of that url.
    val iOpenCreditsPacks = PendingIntent.getActivity(service,
      NotificationService.notificationId(url),
      newIntent(service, CreditPacksActivity::class.java, "argReason" to "Submit PDF import"),
      pendingIntentFlags()
    )
    it.addNotificationAction(R.drawable.ic_lock_24dp, R.string.buy_credits, iOpenCreditsPacks)
  }
}
